package android.support.transition;

public final class r
{
    public static final class id
    {
        public static final int action_container = 0x7f08001a;
        public static final int action_divider = 0x7f08001c;
        public static final int action_image = 0x7f08001d;
        public static final int action_text = 0x7f080023;
        public static final int actions = 0x7f080024;
        public static final int async = 0x7f08002f;
        public static final int blocking = 0x7f080034;
        public static final int chronometer = 0x7f080050;
        public static final int forever = 0x7f080087;
        public static final int ghost_view = 0x7f08008b;
        public static final int icon = 0x7f0800a0;
        public static final int icon_group = 0x7f0800a1;
        public static final int info = 0x7f0800a4;
        public static final int italic = 0x7f0800a6;
        public static final int line1 = 0x7f0800d5;
        public static final int line3 = 0x7f0800d6;
        public static final int normal = 0x7f0800f9;
        public static final int notification_background = 0x7f0800fa;
        public static final int notification_main_column = 0x7f0800fb;
        public static final int notification_main_column_container = 0x7f0800fc;
        public static final int parent_matrix = 0x7f080100;
        public static final int right_icon = 0x7f08010e;
        public static final int right_side = 0x7f08010f;
        public static final int save_image_matrix = 0x7f08011b;
        public static final int save_non_transition_alpha = 0x7f08011c;
        public static final int save_scale_type = 0x7f08011d;
        public static final int tag_transition_group = 0x7f080163;
        public static final int text = 0x7f080164;
        public static final int text2 = 0x7f080165;
        public static final int time = 0x7f08016b;
        public static final int title = 0x7f08016c;
        public static final int transition_current_scene = 0x7f08017e;
        public static final int transition_layout_save = 0x7f08017f;
        public static final int transition_position = 0x7f080180;
        public static final int transition_scene_layoutid_cache = 0x7f080181;
        public static final int transition_transform = 0x7f080182;

    }

}
