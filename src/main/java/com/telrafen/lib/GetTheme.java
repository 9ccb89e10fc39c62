/*
 * Maps one integer colour choice to matching style and colour resource ids, with the same
 * numbering in every method: 1 yellow, 2 primary, 3 purple, 4 orange, 5 green, and any other
 * value, including 0 and negatives, takes the default branch. Passing the same value to all five
 * methods yields a consistent set; for example 4 gives AppTheme_Orange, its NoActionBar variant,
 * and the orange base, dark and light colours.
 */
package com.telrafen.lib;

import com.telrafen.R;

public class GetTheme {

    public static int getTheme (int layout) {
        // The initial value is overwritten on every path, since the default branch assigns the
        // same pink style; for example getTheme(6) returns AppTheme_Pink.
        int theme = R.style.AppTheme_Pink;
        switch (layout){
            case 1:
                theme = R.style.AppTheme_Yellow;
                break;
            case 2:
                theme = R.style.AppTheme_Primary;
                break;
            case 3:
                theme = R.style.AppTheme_Purple;
                break;
            case 4:
                theme = R.style.AppTheme_Orange;
                break;
            case 5:
                theme = R.style.AppTheme_Green;
                break;
            default:
                theme = R.style.AppTheme_Pink;
                break;
        }
        return theme;
    }


    /**
     * Same numbering as getTheme, returning the NoActionBar variant of each style; for example 2
     * returns AppTheme_Primary_NoActionBar.
     */
    public static int getThemeNoActionBar (int layout) {
        int theme = R.style.AppTheme_Pink_NoActionBar;
        switch (layout){
            case 1:
                theme = R.style.AppTheme_Yellow_NoActionBar;
                break;
            case 2:
                theme = R.style.AppTheme_Primary_NoActionBar;
                break;
            case 3:
                theme = R.style.AppTheme_Purple_NoActionBar;
                break;
            case 4:
                theme = R.style.AppTheme_Orange_NoActionBar;
                break;
            case 5:
                theme = R.style.AppTheme_Green_NoActionBar;
                break;
            default:
                theme = R.style.AppTheme_Pink_NoActionBar;
                break;
        }
        return theme;
    }

    /**
     * Unlike the other methods, the fallback here is colorAccent rather than a pink-named colour,
     * so an unknown value gives the accent colour.
     */
    public static int getColor (int layout) {
        int color = R.color.colorAccent;
        switch (layout){
            case 1:
                color = R.color.colorYellow;
                break;
            case 2:
                color = R.color.colorPrimary;
                break;
            case 3:
                color = R.color.colorPurple;
                break;
            case 4:
                color = R.color.colorOrange;
                break;
            case 5:
                color = R.color.colorGreen;
                break;
            default:
                color = R.color.colorAccent;
                break;
        }
        return color;
    }
    /**
     * Darker shade per choice; the fallback is colorPink, while the light variant falls back to
     * colorPinkLight.
     */
    public static int getColorDark (int layout) {
        int color = R.color.colorPink;
        switch (layout){
            case 1:
                color = R.color.colorYellowDark;
                break;
            case 2:
                color = R.color.colorPrimaryDark;
                break;
            case 3:
                color = R.color.colorPurpleDark;
                break;
            case 4:
                color = R.color.colorOrangeDark;
                break;
            case 5:
                color = R.color.colorGreenDark;
                break;
            default:
                color = R.color.colorPink;
                break;
        }
        return color;
    }

    /**
     * Lighter shade per choice; for example 5 returns colorGreenLight and 0 returns
     * colorPinkLight.
     */
    public static int getColorLight (int layout) {
        int color = R.color.colorPinkLight;
        switch (layout){
            case 1:
                color = R.color.colorYellowLight;
                break;
            case 2:
                color = R.color.colorPrimaryLight;
                break;
            case 3:
                color = R.color.colorPurpleLight;
                break;
            case 4:
                color = R.color.colorOrangeLight;
                break;
            case 5:
                color = R.color.colorGreenLight;
                break;
            default:
                color = R.color.colorPinkLight;
                break;
        }
        return color;
    }
}
