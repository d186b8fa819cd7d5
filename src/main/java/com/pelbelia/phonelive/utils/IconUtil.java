/*
 * Maps a user's sex code to the drawable shown beside it.
 */
package com.pelbelia.phonelive.utils;

import com.pelbelia.phonelive.R;

public class IconUtil {

    /**
     * 1: male; any other value: female.
     */
    public static int getSexIcon(int sex) {
        return sex == 1 ? R.drawable.icon_sex_male : R.drawable.icon_sex_female;
    }
}
