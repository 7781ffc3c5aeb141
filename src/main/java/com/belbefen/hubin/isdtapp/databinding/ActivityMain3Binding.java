/*
 * Gives typed access to the views of the activity_main3 layout, whose root must be a DrawerLayout.
 * The inflate overloads build the layout and call bind. bind looks up the banner, image, grid,
 * toolbar and navigation view under the root, and it takes the drawer itself from the root by
 * cast. If any lookup returns null, bind throws with the resource name of that id. Otherwise the
 * private constructor stores the views in final fields.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.belbefen.hubin.isdtapp.R;
import com.youth.banner.Banner;

public final class ActivityMain3Binding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final Banner banner;

    /**
     * Not found by id: bind takes it from the root by cast, so it is always the same object as
     * rootView.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ImageView id3IsdGo;

    @NonNull
    public final GridView id3MainGridview;

    @NonNull
    public final Toolbar id3MainToolbar;

    @NonNull
    public final NavigationView navigationView;

    private ActivityMain3Binding(@NonNull DrawerLayout rootView, @NonNull Banner banner,
            @NonNull DrawerLayout drawerLayout, @NonNull ImageView id3IsdGo,
            @NonNull GridView id3MainGridview, @NonNull Toolbar id3MainToolbar,
            @NonNull NavigationView navigationView) {
        this.rootView = rootView;
        this.banner = banner;
        this.drawerLayout = drawerLayout;
        this.id3IsdGo = id3IsdGo;
        this.id3MainGridview = id3MainGridview;
        this.id3MainToolbar = id3MainToolbar;
        this.navigationView = navigationView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMain3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMain3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters for the root, while attaching
        // is left to addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMain3Binding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is not found.
        int id;
        missingId: {
            id = R.id.banner;
            Banner banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            // Because this comes from a cast and not a lookup, it cannot be missing; it is placed
            // after the banner lookup, so a layout that lacks banner fails before the root's class
            // is checked.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.id_3_isd_go;
            ImageView id3IsdGo = rootView.findViewById(id);
            if (id3IsdGo == null) {
                break missingId;
            }

            id = R.id.id_3_main_gridview;
            GridView id3MainGridview = rootView.findViewById(id);
            if (id3MainGridview == null) {
                break missingId;
            }

            id = R.id.id_3_main_toolbar;
            Toolbar id3MainToolbar = rootView.findViewById(id);
            if (id3MainToolbar == null) {
                break missingId;
            }

            id = R.id.navigation_view;
            NavigationView navigationView = rootView.findViewById(id);
            if (navigationView == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the root is passed twice, as rootView
            // and as drawerLayout.
            return new ActivityMain3Binding((DrawerLayout) rootView, banner, drawerLayout, id3IsdGo,
                    id3MainGridview, id3MainToolbar, navigationView);
        }
        // Names the id that failed, for example a message ending in id/navigation_view when only
        // that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
