/*
 * Collects signs that the app runs in an emulator into a bitmask. getEmulatorFlags runs twelve
 * independent checks in order and sets one bit for each check that fires, so callers can see which
 * signals matched rather than a single yes or no. The checks look at emulator pipes and files, the
 * tty driver list, the telephony operator, Build fields, Bluetooth, the light sensor and
 * /proc/cpuinfo. No state is kept, so every call repeats all checks, including starting a cat
 * subprocess.
 */
package com.dranevex.dongcaidi.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EmulatorDetector {

  /**
   * Bits 0 through 11, one per check; they must stay distinct powers of two so they can be ORed
   * together and tested independently.
   */
  private static final int HAS_QEMU_SOCKET = 0x01;
  private static final int HAS_QEMU_FILES  = 0x01 << 1;
  private static final int HAS_GOLDFISH_DRIVER = 0x01 << 2;
  private static final int HAS_ANDROID_OPERATOR = 0x01 << 3;
  private static final int HAS_BOARD_UNKNOWN    = 0x01 << 4;
  private static final int HAS_GENERIC_BUILD    = 0x01 << 5;
  private static final int HAS_SDK_PRODUCT      = 0x01 << 6;
  private static final int HAS_EMULATOR_HARDWARE = 0x01 << 7;
  private static final int HAS_NO_BLUE_TOOTH_NAME = 0x01 << 8;
  private static final int HAS_NO_LIGHT_SENSOR = 0x01 << 9;
  private static final int HAS_CPU_INTEL_AMD = 0x01 << 10;
  private static final int HAS_EMULATOR_BUILD = 0x01 << 11;

  public static int getEmulatorFlags(
      final Context context) {
    // Example: if only the qemu socket and a missing light sensor match, the result is 0x001 |
    // 0x200 = 0x201 (513); 0 means no signal fired.
    int ret = 0;
    try {
      if (hasQemuSocket()) ret |= HAS_QEMU_SOCKET;
      if (hasQemuFiles()) ret |= HAS_QEMU_FILES;
      if (hasGoldfishDriver()) ret |= HAS_GOLDFISH_DRIVER;
      if (hasAndroidOperator(context)) ret |= HAS_ANDROID_OPERATOR;
      if (isBoardUnknown()) ret |= HAS_BOARD_UNKNOWN;
      if (hasGenericBuild()) ret |= HAS_GENERIC_BUILD;
      if (isSdkProduct()) ret |= HAS_SDK_PRODUCT;
      if (hasEmulatorHardware()) ret |= HAS_EMULATOR_HARDWARE;
      if (hasNoBluetoothName()) ret |= HAS_NO_BLUE_TOOTH_NAME;
      if (lacksLightSensor(context)) ret |= HAS_NO_LIGHT_SENSOR;
      if (isX86Cpu()) ret |= HAS_CPU_INTEL_AMD;
      if (hasEmulatorManufacturer()) ret |= HAS_EMULATOR_BUILD;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret;
  }

  private static boolean hasQemuSocket() {
    // Only existence is tested; the paths are never opened.
    final String kPipes[] = {"/dev/socket/qemud", "/dev/qemu_pipe",};
    try {
      for (final String pipe : kPipes) {
        final File readableFile = new File(pipe);
        if (readableFile.exists()) {
          return true;
        }
      }
    } catch( Exception e ) {
      e.printStackTrace();
    }

    return false;
  }

  private static boolean hasQemuFiles() {
    final String kFiles[] = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace",
        "/system/bin/qemu-props",};
    try {
      for (final String file : kFiles) {
        final File readableFile = new File(file);
        if (readableFile.exists()) {
          return true;
        }
      }
    } catch( Exception e ) {
      e.printStackTrace();
    }

    return false;
  }

  private static Boolean hasGoldfishDriver() {
    final File readableFile = new File("/proc/tty/drivers");
    try {
      // If reading fails, the buffer stays zero-filled and the "goldfish" test simply does not
      // match.
      if (readableFile.exists() && readableFile.canRead()) {
        // Only the first 1024 bytes of the driver list are checked
        final byte[] bytes = new byte[1024];
        InputStream is = null;
        try {
          is = new FileInputStream(readableFile);
          is.read(bytes);
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        // Bytes are decoded with the platform default charset; unread trailing bytes become NUL
        // characters, which do not affect contains.
        final String driverContent = new String(bytes);
        if (driverContent.contains("goldfish")) {
          return true;
        }
      }
    } catch( Exception e ) {
      e.printStackTrace();
    }
    return false;
  }

  private static boolean hasAndroidOperator(Context context) {
    try {
      final TelephonyManager tm = (TelephonyManager) context.getSystemService(
          Context.TELEPHONY_SERVICE);
      final String operatorName = tm.getNetworkOperatorName();
      // A null TelephonyManager or operator name throws here and is caught, giving false;
      // toLowerCase makes the comparison case-insensitive.
      if (operatorName.toLowerCase().equals("android")) {
        return true;
      }
    } catch( Exception e ) {
      e.printStackTrace();
    }
    return false;
  }


  private static boolean isBoardUnknown() {
    // Case-sensitive substring test: a BOARD of "unknown" matches but "Unknown" does not.
    return Build.BOARD.contains("unknown");
  }

  private static boolean hasGenericBuild() {
    // BRAND or DEVICE must start with "generic"; BRAND also matches if it contains "unknown"
    // anywhere.
    return Build.BRAND.startsWith("generic") || Build.DEVICE.startsWith("generic") || Build.BRAND
        .contains("unknown");
  }

  private static boolean isSdkProduct() {
    return Build.MODEL.contains("SDK") || Build.PRODUCT.contains("SDK");
  }

  private static boolean hasEmulatorHardware() {
    // Substring matches, so a hardware name such as "goldfish_arm" or "x86_64" also counts.
    final String[] HARDWARE = { "goldfish", "ranchu", "x86" };
    for (String hh : HARDWARE) {
      if (Build.HARDWARE.contains(hh)) return true;
    }
    return false;
  }

  private static boolean hasNoBluetoothName() {
    try {
      final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
          .getDefaultAdapter();
      if (bluetoothAdapter == null) {
        //蓝牙适配器为null 很大可能是模拟器
        return true;
      } else {
        // An adapter whose name is null or empty counts as well.
        if (TextUtils.isEmpty(bluetoothAdapter.getName())) {
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return  false;
  }

  private static Boolean lacksLightSensor(Context context) {
    try {
      final SensorManager sensorManager =
          (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      // A null SensorManager throws and lands in the catch, which falls through to return true, so
      // a failure counts as a missing sensor.
      return sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    } catch (final java.lang.Exception ignore) {
      ignore.printStackTrace();
    }

    return true;
  }

  /**
   * 读取cpu信息
   */
  private static String readCpuInfo() {
    String result ="";
    try {
      // The file is read through a cat subprocess rather than opened directly.
      String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
      ProcessBuilder cmd = new ProcessBuilder(args);
      Process process = cmd.start();
      StringBuilder sb = new StringBuilder();
      String readLine;
      BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
      while ((readLine = responseReader.readLine()) != null) {
        // Lines are joined without separators and then lowercased, so the keywords match anywhere
        // and in any case; an IOException leaves "" and nothing matches.
        sb.append(readLine);
      }
      responseReader.close();
      process.destroy();
      result = sb.toString().toLowerCase();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  private static boolean isX86Cpu() {
    String result = readCpuInfo();
    return result.contains("intel") || result.contains("amd");
  }

  private static boolean hasEmulatorManufacturer() {
    // Case-sensitive contains on Build.MANUFACTURER; the loop checks every name, and any single
    // match makes the result true.
    final String[] MANUFACTURER = {"TiantianVM", "Netease", "Genymotion", "Tencent"};
    boolean result = false;
    for (final String brand : MANUFACTURER) {
      if (Build.MANUFACTURER.contains(brand)) {
        result = true;
      }
    }
    return result;
  }
}
