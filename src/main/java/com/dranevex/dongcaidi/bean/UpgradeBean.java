package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

/**
 * Upgrade info: the latest version, whether it is mandatory, where to download it and the text
 * of the prompt.
 */
public class UpgradeBean implements Serializable {

    public String latest_version;

    public boolean is_mandatory;

    public String download_url;

    public String popup_title;

    public String popup_content;
}
