/*
 * Splits a tag list lazily into one default tag, the one with id 0, and the tags to display,
 * caching both on first access.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicTags implements Serializable {
    public List<Tag> tags;

    private List<Tag> displayedTags;
    private Tag defaultTag;

    private static final int TAG_ID_DEFAULT = 0;

    public Tag getDefaultTag() {
        if (defaultTag != null) {
            return defaultTag;
        } else {
            separateDefaultTag();
            return defaultTag;
        }
    }

    public List<Tag> getDisplayTag() {
        if (displayedTags != null) {
            return displayedTags;
        } else {
            separateDefaultTag();
            return displayedTags;
        }
    }

    /**
     * Null entries are dropped, and if several tags have id 0 the last one wins. With ids 0, 3 and
     * 5, the default is tag 0 and the display list holds 3 and 5. If tags is null, nothing is
     * cached and both getters return null.
     */
    private void separateDefaultTag() {
        List<Tag> tagList = new ArrayList<>();
        if (tags != null) {
            for (Tag tag : tags) {
                if (tag != null) {
                    if (tag.tag_id == TAG_ID_DEFAULT)
                        defaultTag = tag;
                    else
                        tagList.add(tag);
                }
            }
            displayedTags = tagList;
        }
    }
}
