/*
 * Holds the display values for one person card in a carousel. The constructor copies a
 * ContactablePerson's values into fields that start as empty strings. A null person therefore
 * leaves every getter returning "". The title joins first and last name with a space. The sub-text
 * stacks job title and organization on separate lines. onClick uses the stored oid to open that
 * person's attendee detail screen.
 */
package com.pelnenix.bearing.client.eventguide.guide.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.model.ContactablePerson;
import com.pelnenix.bearing.client.navigation.access.IntentBuilder;
import com.pelnenix.bearing.client.util.ImageLoader;
import com.pelnenix.view.RoundedLoadableImageView;

public class PersonCarouselViewModel extends BaseObservable {
    private String title = "";
    private String subText = "";
    private String imageUrl = "";
    private String oid = "";

    public PersonCarouselViewModel(ContactablePerson person) {
        if (person == null) {
            return;
        }

        String firstName = person.getFirstName();
        String lastName = person.getLastName();
        title = firstName + " " + lastName;

        String jobTitle = person.getJobTitle();
        String companyName = person.getOrganizationName();

        // Skips empty parts, so {"Engineer", null} gives "Engineer" and {"Engineer", "Org"} gives
        // "Engineer\nOrg".
        subText = joinText(new String[] {jobTitle, companyName});

        imageUrl = person.getAvatarUrl();

        oid = person.getOid();
    }

    public String getTitle() {
        return title;
    }

    public String getSubText() {
        return subText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Static so it can be called with any view and URL; an empty URL hides the image view instead
     * of showing a placeholder.
     */
    public static void loadImage(RoundedLoadableImageView view, String url) {
        if(!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(view, url);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Without an oid the detail link cannot be built, so the click does nothing.
     */
    public void onClick(Context context) {
        if (TextUtils.isEmpty(oid)) {
            return;
        }
        CompassUriBuilder uriBuilder = new CompassUriBuilder();
        uriBuilder.encodedPath("nx://detail");
        uriBuilder.appendQueryParameter("tableName", "attendees");
        uriBuilder.appendQueryParameter("oid", oid);
        String url = uriBuilder.toString();
        context.startActivity(new IntentBuilder().buildBaseActivityIntentFromNxUrl(context, url));
    }

    /**
     * Puts a newline only between non-empty entries; if every entry is empty, or the array is null
     * or empty, the result is "".
     */
    private String joinText(String[] arr) {
        if (arr == null || arr.length == 0) {
            return "";
        }
        StringBuilder joined = new StringBuilder();
        boolean first = true;
        for (String str : arr) {
            if(!TextUtils.isEmpty(str)) {
                if (!first) {
                    joined.append("\n");
                } else {
                    first = false;
                }
                joined.append(str);
            }
        }
        return joined.toString();
    }
}
