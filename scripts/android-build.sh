#!/usr/bin/env bash
# Build step for Maven (generate-sources): puts the classes of every AAR on the class path and
# makes R and the resource package with Debian's aapt. Args: <basedir> <target dir>.
set -euo pipefail
base=$1 target=$2
aars=$target/aars work=$target/aar-unpacked
unpack() { # <aar> <classes dir>
  local name dir
  name=$(basename "$1" .aar) dir=$work/$name
  [ -f "$dir.done" ] && return 0
  mkdir -p "$dir" "$2"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # 11: the jar holds nothing but META-INF
    [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }
  done
  touch "$dir.done"
}
for aar in "$aars"/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$aars"/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

res=() pkgs=()
for aar in "$aars"/main/*.aar; do
  dir=$work/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
