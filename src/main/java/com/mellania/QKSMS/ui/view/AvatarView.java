/*
 * A quick-contact badge with the two standard constructors and a setter that puts a contact's name
 * into its content description.
 */
package com.mellania.QKSMS.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

/**
 * A contact's picture that opens the contact when tapped.
 */
public class AvatarView extends QuickContactBadge {
    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The name of whom the picture shows, for accessibility.
     */
    public void setContactName(String name) {
        setContentDescription(name);
    }
}
