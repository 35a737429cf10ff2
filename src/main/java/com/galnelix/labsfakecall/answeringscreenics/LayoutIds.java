/*
 * Holds integer layout resource identifiers. CallActivity.onCreate passes activity_call to
 * setContentView, and ViewIds lists the view identifiers looked up inside it.
 */
package com.galnelix.labsfakecall.answeringscreenics;

public final class LayoutIds {
    /**
     * This layout must contain every view that bindViews looks up, including the drag layer and
     * both drop spots. findViewById returns null for an id that is not in the inflated layout, and
     * bindViews calls methods on those results.
     */
    public static final int activity_call = 2131427355;

    public static final int notification_action = 2131427390;

    public static final int notification_action_tombstone = 2131427391;

    public static final int notification_media_action = 2131427392;

    public static final int notification_media_cancel_action = 2131427393;

    public static final int notification_template_big_media = 2131427394;

    public static final int notification_template_big_media_custom = 2131427395;

    public static final int notification_template_big_media_narrow = 2131427396;

    public static final int notification_template_big_media_narrow_custom = 2131427397;

    public static final int notification_template_custom_big = 2131427398;

    public static final int notification_template_icon_group = 2131427399;

    public static final int notification_template_lines_media = 2131427400;

    public static final int notification_template_media = 2131427401;

    public static final int notification_template_media_custom = 2131427402;

    public static final int notification_template_part_chronometer = 2131427403;

    public static final int notification_template_part_time = 2131427404;
}
