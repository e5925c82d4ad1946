/*
 * Maps each of five binding layouts to its binding class and view tag, in both directions, and
 * maps variable ids to their names. getDataBinder first looks up the layout's expected tag with
 * layoutTag and compares it to the view's tag, and only then picks the binding class. getLayoutId
 * is the reverse lookup from a tag to a layout id. convertBrIdToString reads the InnerBrLookup
 * table, which its static initializer fills once.
 */
package android.databinding;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.databinding.DialogEditCustomScheduleEventBinding;
import com.pelnenix.bearing.databinding.EventCountdownUnitBinding;
import com.pelnenix.bearing.databinding.ViewMeHeaderBinding;
import com.pelnenix.bearing.databinding.ViewPersonCarouselHorizontalBinding;
import com.pelnenix.bearing.databinding.ViewPersonCarouselVerticalBinding;

/**
 * The mapper the data-binding compiler generates, which DataBindingUtil loads by name: it maps each
 * binding layout to its binding class.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    public DataBinderMapper() {
    }

    /**
     * The tag check runs before the switch, so a view inflated from another layout fails with an
     * exception rather than being bound by the wrong class.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Layouts that are not binding layouts give null.
        String expectedTag = layoutTag(layoutId);
        // Null here means the id is not one of the five binding layouts.
        if (expectedTag == null) {
            return null;
        }
        Object tag = view.getTag();
        // Views of a binding layout carry their tag, so a missing tag stops binding with a
        // RuntimeException.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!expectedTag.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expectedTag + " is invalid. Received: " + tag);
        }
        switch (layoutId) {
            case R.layout.dialog_edit_custom_schedule_event:
                return new DialogEditCustomScheduleEventBinding(bindingComponent, view);
            case R.layout.event_countdown_unit:
                return new EventCountdownUnitBinding(bindingComponent, view);
            case R.layout.view_me_header:
                return new ViewMeHeaderBinding(bindingComponent, view);
            case R.layout.view_person_carousel_horizontal:
                return new ViewPersonCarouselHorizontalBinding(bindingComponent, view);
            // Reached only for view_person_carousel_vertical, because layoutTag already returned
            // null for every other unlisted id and the early return caught it.
            default:
                return new ViewPersonCarouselVerticalBinding(bindingComponent, view);
        }
    }

    /**
     * Tags have the form "layout/<name>_0". getLayoutId must list the same five strings, or a tag
     * found on a view would not map back to its layout.
     */
    private static String layoutTag(int layoutId) {
        switch (layoutId) {
            case R.layout.dialog_edit_custom_schedule_event:
                return "layout/dialog_edit_custom_schedule_event_0";
            case R.layout.event_countdown_unit:
                return "layout/event_countdown_unit_0";
            case R.layout.view_me_header:
                return "layout/view_me_header_0";
            case R.layout.view_person_carousel_horizontal:
                return "layout/view_person_carousel_horizontal_0";
            case R.layout.view_person_carousel_vertical:
                return "layout/view_person_carousel_vertical_0";
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // No binding layout here has a merge root.
        return null;
    }

    /**
     * Gives 0 for a null or unknown tag.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/dialog_edit_custom_schedule_event_0":
                return R.layout.dialog_edit_custom_schedule_event;
            case "layout/event_countdown_unit_0":
                return R.layout.event_countdown_unit;
            case "layout/view_me_header_0":
                return R.layout.view_me_header;
            case "layout/view_person_carousel_horizontal_0":
                return R.layout.view_person_carousel_horizontal;
            case "layout/view_person_carousel_vertical_0":
                return R.layout.view_person_carousel_vertical;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Ids outside 0..43 give null. So do ids inside the range with no entry, such as 1 to 6,
        // because unfilled array slots stay null. Example: 7 gives "endDate", matching BR.endDate.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        /**
         * 44 slots reach the highest id in use, 43 ("viewModel").
         */
        static String[] sKeys = new String[44];
        static {
            sKeys[0] = "_all";
            sKeys[7] = "endDate";
            sKeys[8] = "endTime";
            sKeys[14] = "imageUrl";
            sKeys[16] = "invitees";
            sKeys[20] = "label";
            sKeys[21] = "location";
            sKeys[23] = "newScheduleItem";
            sKeys[27] = "reminderAdapter";
            sKeys[28] = "reminderSelection";
            sKeys[30] = "startDate";
            sKeys[31] = "startTime";
            sKeys[32] = "subText";
            sKeys[39] = "title";
            sKeys[41] = "userIconUrl";
            sKeys[42] = "value";
            sKeys[43] = "viewModel";
        }
    }
}
