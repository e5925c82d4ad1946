package com.pelnenix.bearing.client.eventguide.me.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.ContactablePerson;
import com.pelnenix.bearing.client.model.User;
import com.pelnenix.bearing.client.util.ImageLoader;
import com.pelnenix.view.RoundedLoadableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of the signed-in user: their avatar and a display text of name and job. The user's
 * attendee row of the event (when there is one) gives the avatar and the job.
 */
public class MeHeaderViewModel extends BaseObservable {

    private final User user;
    private final ContactablePerson attendee;

    /**
     * @param user the signed-in user, null when signed out
     * @param attendee the user's attendee row of the event, or null
     */
    public MeHeaderViewModel(User user, ContactablePerson attendee) {
        this.user = user;
        this.attendee = attendee;
    }

    @Bindable
    public String getUserIconUrl() {
        return attendee != null ? attendee.getAvatarUrl() : null;
    }

    /**
     * "First Last" and, on a second line, the attendee's job title and organization (or the
     * user's email when there are none); the signed-out text without a user.
     */
    public String getDisplayText(Context context) {
        if (user == null) {
            return context.getString(R.string.me_header_signed_out);
        }
        String name = (nonNull(user.firstName) + " " + nonNull(user.lastName)).trim();
        String job = "";
        if (attendee != null) {
            job = TextUtils.join(", ", nonEmpty(attendee.getJobTitle(), attendee.getOrganizationName()));
        }
        String second = !TextUtils.isEmpty(job) ? job : nonNull(user.email);
        return TextUtils.isEmpty(second) ? name : name + "\n" + second;
    }

    /** Loads the avatar, showing the default avatar while loading and when there is no URL. */
    public static void loadIcon(RoundedLoadableImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.default_avatar_round);
            return;
        }
        ImageLoader.Options options = new ImageLoader.Options();
        options.placeHolderId = R.drawable.default_avatar_round;
        ImageLoader.loadImage(view, url, options);
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    private static List<String> nonEmpty(String... values) {
        List<String> list = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                list.add(value);
            }
        }
        return list;
    }
}
