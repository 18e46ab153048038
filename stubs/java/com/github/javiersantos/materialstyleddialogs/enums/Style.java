// Stand-in for MaterialStyledDialogs' header style (com.github.javiersantos:MaterialStyledDialogs is not served here).
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    /**
     * The library's enum also has HEADER_WITH_TITLE.
     */
    HEADER_WITH_ICON
}
