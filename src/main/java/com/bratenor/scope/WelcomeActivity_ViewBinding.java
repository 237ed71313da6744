/*
 * Connects WelcomeActivity's view fields and click handling to its layout. The constructor looks
 * up each required view by id, stores typed references in the activity's fields, and attaches
 * debouncing click listeners that all call the activity's single onViewClicked. Views that get a
 * listener are also kept in private fields so that unbind can later detach those listeners and
 * drop every reference. unbind may run only once after construction.
 */
package com.bratenor.scope;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to reject a second call.
     */
    private WelcomeActivity target;

    /**
     * Each clickable view is kept here, not only in the activity, so unbind can remove its
     * listener. appBackView has no activity field at all, so this is its only reference.
     */
    private View welcomeStartView;
    private View welcomeWifiView;
    private View welcomeAlbumView;
    private View welcomeVersionView;
    private View scopeVersionView;
    private View appBackView;

    /**
     * Searches the activity's window decor view, so the layout must already be set as content;
     * otherwise the first required lookup fails.
     */
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the error raised when the id is missing or, for
        // castView, when the view is of another type.
        view = Utils.findRequiredView(source, R.id.welcome_start, "field 'welcome_start' and method 'onViewClicked'");
        target.welcome_start = Utils.castView(view, R.id.welcome_start, "field 'welcome_start'", ImageView.class);
        welcomeStartView = view;
        // Every listener forwards to the same onViewClicked, so the activity tells the buttons
        // apart by the view it receives. Being debouncing, a second click arriving before the
        // first has been handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the captured constructor parameter, not this.target, so clearing that
                // field in unbind would not stop it; the listener itself has to be removed.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.welcome_wifi, "field 'welcome_wifi' and method 'onViewClicked'");
        target.welcome_wifi = Utils.castView(view, R.id.welcome_wifi, "field 'welcome_wifi'", ImageView.class);
        welcomeWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.welcome_album, "field 'welcome_album' and method 'onViewClicked'");
        target.welcome_album = Utils.castView(view, R.id.welcome_album, "field 'welcome_album'", ImageView.class);
        welcomeAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The layout id welcome_ver differs from the field name welcome_version; both the lookup
        // and the cast must use the same id.
        view = Utils.findRequiredView(source, R.id.welcome_ver, "field 'welcome_version' and method 'onViewClicked'");
        target.welcome_version = Utils.castView(view, R.id.welcome_ver, "field 'welcome_version'", ImageView.class);
        welcomeVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound without a listener, so it needs no private view field, and only its activity field
        // is cleared on unbind.
        target.weiview_ssid = Utils.findRequiredViewAsType(source, R.id.welcome_wifi_name, "field 'weiview_ssid'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scope_version, "field 'scope_version' and method 'onViewClicked'");
        target.scope_version = Utils.castView(view, R.id.scope_version, "field 'scope_version'", ImageView.class);
        scopeVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.frame_ssid = Utils.findRequiredViewAsType(source, R.id.frame_ssid, "field 'frame_ssid'", FrameLayout.class);

        // Only wired for clicks; the activity keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.app_back, "method 'onViewClicked'");
        appBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // A second unbind throws rather than calling setOnClickListener on the view fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.welcome_start = null;
        target.welcome_wifi = null;
        target.welcome_album = null;
        target.welcome_version = null;
        target.weiview_ssid = null;
        target.scope_version = null;
        target.frame_ssid = null;

        // Removing the listeners releases the activity from the views, since each listener
        // captures it.
        welcomeStartView.setOnClickListener(null);
        welcomeStartView = null;
        welcomeWifiView.setOnClickListener(null);
        welcomeWifiView = null;
        welcomeAlbumView.setOnClickListener(null);
        welcomeAlbumView = null;
        welcomeVersionView.setOnClickListener(null);
        welcomeVersionView = null;
        scopeVersionView.setOnClickListener(null);
        scopeVersionView = null;
        appBackView.setOnClickListener(null);
        appBackView = null;
    }
}
