/*
 * Holds integer view identifiers. CallActivity.bindViews passes them to findViewById against the
 * activity_call layout, and to dragLayer.findViewById for the drop spots.
 */
package com.galnelix.labsfakecall.answeringscreenics;

public final class ViewIds {
    public static final int action0 = 2131296262;

    public static final int action_container = 2131296271;

    public static final int action_divider = 2131296273;

    public static final int action_image = 2131296274;

    public static final int action_text = 2131296285;

    public static final int actions = 2131296286;

    public static final int async = 2131296296;

    /**
     * bigCircle is shown while a drag is in progress and hidden when it finishes.
     */
    public static final int bigCircle = 2131296304;

    public static final int blocking = 2131296305;

    public static final int bottom = 2131296307;

    /**
     * callerID and callerName identify the text views that onCreate fills from the caller_number
     * and caller_name extras.
     */
    public static final int callerID = 2131296324;

    public static final int callerName = 2131296325;

    public static final int cancel_action = 2131296326;

    public static final int centerPhone = 2131296331;

    public static final int chronometer = 2131296337;

    /**
     * dragCircle is the view handed to DragController.startDrag on every ACTION_DOWN over
     * centerPhone, not centerPhone itself.
     */
    public static final int dragCircle = 2131296368;

    /**
     * drag_layer must be a DragLayer, because bindViews casts the looked-up view to that type and
     * gives it the drag controller.
     */
    public static final int drag_layer = 2131296369;

    /**
     * Both drop ids are looked up inside the drag layer and cast to DropSpot, so those views must
     * sit within it.
     */
    public static final int drop_greenPhone = 2131296370;

    public static final int drop_redPhone = 2131296371;

    public static final int end = 2131296380;

    public static final int end_padder = 2131296382;

    /**
     * The seven wave ids are added to the waves list in first-to-seventh order, whatever order
     * they appear in here.
     */
    public static final int fifthwave = 2131296389;

    public static final int firstwave = 2131296393;

    public static final int forever = 2131296398;

    public static final int fourthwave = 2131296400;

    public static final int greenPhone = 2131296403;

    public static final int icon = 2131296409;

    public static final int icon_group = 2131296410;

    public static final int incoming_caller_avatar = 2131296416;

    public static final int info = 2131296417;

    public static final int italic = 2131296418;

    public static final int left = 2131296423;

    public static final int line1 = 2131296424;

    public static final int line3 = 2131296425;

    public static final int media_actions = 2131296434;

    public static final int none = 2131296447;

    public static final int normal = 2131296448;

    public static final int notification_background = 2131296450;

    public static final int notification_main_column = 2131296451;

    public static final int notification_main_column_container = 2131296452;

    public static final int redPhone = 2131296482;

    public static final int right = 2131296483;

    public static final int right_icon = 2131296484;

    public static final int right_side = 2131296485;

    public static final int secondwave = 2131296513;

    public static final int seventhwave = 2131296516;

    public static final int sixthwave = 2131296522;

    public static final int start = 2131296538;

    public static final int status_bar_latest_event_content = 2131296539;

    public static final int tag_transition_group = 2131296546;

    public static final int text = 2131296547;

    public static final int text2 = 2131296548;

    public static final int thirdwave = 2131296556;

    public static final int time = 2131296558;

    public static final int title = 2131296559;

    public static final int top = 2131296562;
}
