/*
 * Holds direct references to the views of the main screen: a drawer-rooted tree with a toolbar,
 * search field, word list, progress and error panels, an audio download banner, an ad container
 * and drawer entries. Both inflate overloads end in bind, and callers can also pass an already
 * inflated root to bind directly. bind resolves each view by resource id in a fixed order and
 * wraps included drawer sections in their own binding objects. Only after every lookup succeeds
 * does it call the private constructor, so an instance never has a null field. If an id is not
 * found, the lookups stop and a NullPointerException naming that id is thrown instead.
 */
package com.galvizo.yaatoydictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.galvizo.yaatoydictionary.R;

/**
 * Every field is final and set once in the constructor. Adding a view therefore means adding a
 * field, a constructor parameter and assignment, a lookup in bind, and the argument in the
 * matching position of the constructor call.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot. bind casts the given view to DrawerLayout, so the
   * layout's root element must be a DrawerLayout or binding fails with ClassCastException.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final ProgressBar audioBannerProgress;

  @NonNull
  public final TextView audioBannerText;

  @NonNull
  public final LinearLayout audioDownloadBanner;

  @NonNull
  public final TextView audioProgress;

  @NonNull
  public final ProgressBar audioProgressBar;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final FrameLayout btnNotifications;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ImageButton btnToolbarNav;

  @NonNull
  public final LinearLayout drawerDevelopersContainer;

  /**
   * A nested binding built by NavHeaderBinding.bind on the view found under drawer_header, rather
   * than a plain view reference.
   */
  @NonNull
  public final NavHeaderBinding drawerHeader;

  /**
   * Each drawer item field wraps one included row view in NavDrawerItemBinding instead of exposing
   * the row as a bare View.
   */
  @NonNull
  public final NavDrawerItemBinding drawerItemAboutApp;

  @NonNull
  public final NavDrawerItemBinding drawerItemAboutUs;

  @NonNull
  public final NavDrawerItemBinding drawerItemAlkojCentre;

  @NonNull
  public final NavDrawerItemBinding drawerItemContact;

  @NonNull
  public final NavDrawerItemBinding drawerItemDev1;

  @NonNull
  public final NavDrawerItemBinding drawerItemLogout;

  @NonNull
  public final NavDrawerItemBinding drawerItemPrivacy;

  @NonNull
  public final NavDrawerItemBinding drawerItemProfile;

  @NonNull
  public final NavDrawerItemBinding drawerItemSuggestions;

  /**
   * The same object as rootView: bind fills it by casting the root itself rather than by an id
   * lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout drawerPanel;

  /**
   * Section headers in the drawer use their own binding type, NavDrawerHeaderItemBinding, distinct
   * from the item rows above.
   */
  @NonNull
  public final NavDrawerHeaderItemBinding drawerSectionDevelopers;

  @NonNull
  public final NavDrawerHeaderItemBinding drawerSectionSettings;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FrameLayout firstLoadOverlay;

  @NonNull
  public final ImageView imgWatermark;

  /**
   * A ConstraintLayout located by id lookup under the root; unlike drawerLayout, it is not the
   * root view itself.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout noResultsContainer;

  @NonNull
  public final TextView notificationBadge;

  @NonNull
  public final TextView progressHint;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final TextView progressPercentage;

  /**
   * Spinner view from the SpinKit library, typed as SpinKitView, so the view under
   * progress_spinner must be of that class.
   */
  @NonNull
  public final SpinKitView progressSpinner;

  @NonNull
  public final RecyclerView recyclerWords;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final TextView toolbarTitleText;

  @NonNull
  public final TextView txtNoResultsMessage;

  /**
   * Private, so instances come only from bind, which passes views it has already null-checked.
   * Arguments are assigned by position, so their order must match the call at the end of bind.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull ProgressBar audioBannerProgress,
      @NonNull TextView audioBannerText, @NonNull LinearLayout audioDownloadBanner,
      @NonNull TextView audioProgress, @NonNull ProgressBar audioProgressBar,
      @NonNull ImageButton btnClear, @NonNull FrameLayout btnNotifications, @NonNull Button btnRetry,
      @NonNull ImageButton btnSearch, @NonNull ImageButton btnToolbarNav,
      @NonNull LinearLayout drawerDevelopersContainer, @NonNull NavHeaderBinding drawerHeader,
      @NonNull NavDrawerItemBinding drawerItemAboutApp,
      @NonNull NavDrawerItemBinding drawerItemAboutUs,
      @NonNull NavDrawerItemBinding drawerItemAlkojCentre,
      @NonNull NavDrawerItemBinding drawerItemContact, @NonNull NavDrawerItemBinding drawerItemDev1,
      @NonNull NavDrawerItemBinding drawerItemLogout, @NonNull NavDrawerItemBinding drawerItemPrivacy,
      @NonNull NavDrawerItemBinding drawerItemProfile,
      @NonNull NavDrawerItemBinding drawerItemSuggestions, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout drawerPanel, @NonNull NavDrawerHeaderItemBinding drawerSectionDevelopers,
      @NonNull NavDrawerHeaderItemBinding drawerSectionSettings, @NonNull EditText editSearch,
      @NonNull LinearLayout errorContainer, @NonNull TextView errorText,
      @NonNull FrameLayout firstLoadOverlay, @NonNull ImageView imgWatermark,
      @NonNull ConstraintLayout main, @NonNull LinearLayout noResultsContainer,
      @NonNull TextView notificationBadge, @NonNull TextView progressHint,
      @NonNull TextView progressMessage, @NonNull TextView progressPercentage,
      @NonNull SpinKitView progressSpinner, @NonNull RecyclerView recyclerWords,
      @NonNull LinearLayout searchContainer, @NonNull ConstraintLayout toolbar,
      @NonNull ImageView toolbarLogo, @NonNull TextView toolbarTitleText,
      @NonNull TextView txtNoResultsMessage) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.audioBannerProgress = audioBannerProgress;
    this.audioBannerText = audioBannerText;
    this.audioDownloadBanner = audioDownloadBanner;
    this.audioProgress = audioProgress;
    this.audioProgressBar = audioProgressBar;
    this.btnClear = btnClear;
    this.btnNotifications = btnNotifications;
    this.btnRetry = btnRetry;
    this.btnSearch = btnSearch;
    this.btnToolbarNav = btnToolbarNav;
    this.drawerDevelopersContainer = drawerDevelopersContainer;
    this.drawerHeader = drawerHeader;
    this.drawerItemAboutApp = drawerItemAboutApp;
    this.drawerItemAboutUs = drawerItemAboutUs;
    this.drawerItemAlkojCentre = drawerItemAlkojCentre;
    this.drawerItemContact = drawerItemContact;
    this.drawerItemDev1 = drawerItemDev1;
    this.drawerItemLogout = drawerItemLogout;
    this.drawerItemPrivacy = drawerItemPrivacy;
    this.drawerItemProfile = drawerItemProfile;
    this.drawerItemSuggestions = drawerItemSuggestions;
    this.drawerLayout = drawerLayout;
    this.drawerPanel = drawerPanel;
    this.drawerSectionDevelopers = drawerSectionDevelopers;
    this.drawerSectionSettings = drawerSectionSettings;
    this.editSearch = editSearch;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.firstLoadOverlay = firstLoadOverlay;
    this.imgWatermark = imgWatermark;
    this.main = main;
    this.noResultsContainer = noResultsContainer;
    this.notificationBadge = notificationBadge;
    this.progressHint = progressHint;
    this.progressMessage = progressMessage;
    this.progressPercentage = progressPercentage;
    this.progressSpinner = progressSpinner;
    this.recyclerWords = recyclerWords;
    this.searchContainer = searchContainer;
    this.toolbar = toolbar;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitleText = toolbarTitleText;
    this.txtNoResultsMessage = txtNoResultsMessage;
  }

  /**
   * Returns the same DrawerLayout instance held in drawerLayout.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the attach step
   * calls parent.addView on it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the inflater returns
    // the layout's own root rather than the parent; a given parent only supplies layout params.
    // Attaching afterwards by hand keeps root pointing at the DrawerLayout that bind casts.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required view is checked here, so a layout lacking any id fails at inflation time
    // rather than on first use of a field.
    return bind(root);
  }

  /**
   * Resolves each required view under rootView by id and returns a fully populated binding, or
   * throws if one is absent. Works on any already inflated tree of this layout whose root is a
   * DrawerLayout.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of this block to the exception below.
    int id;
    // id is assigned before each lookup, so at any break it holds the id that was just searched
    // for. Example: if the first ten views resolve and btn_toolbar_nav is absent, id equals
    // R.id.btn_toolbar_nav at the break, and the message names that resource.
    missingId: {
      // Lookups run in alphabetical order of field names. The order only decides which id is
      // reported when several are missing, since the first absent one ends the search.
      id = R.id.ad_banner_container;
      // findChildViewById returns a generic type fixed by the assignment target. A view of a
      // different class under this id fails with ClassCastException at the assignment rather than
      // being reported as missing.
      FrameLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.audio_banner_progress;
      ProgressBar audioBannerProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioBannerProgress == null) {
        break missingId;
      }

      id = R.id.audio_banner_text;
      TextView audioBannerText = ViewBindings.findChildViewById(rootView, id);
      if (audioBannerText == null) {
        break missingId;
      }

      id = R.id.audio_download_banner;
      LinearLayout audioDownloadBanner = ViewBindings.findChildViewById(rootView, id);
      if (audioDownloadBanner == null) {
        break missingId;
      }

      id = R.id.audio_progress;
      TextView audioProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioProgress == null) {
        break missingId;
      }

      id = R.id.audio_progress_bar;
      ProgressBar audioProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (audioProgressBar == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      // This id is typed as FrameLayout, so the layout must place btn_notifications on a
      // FrameLayout or a subclass of it.
      id = R.id.btn_notifications;
      FrameLayout btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_toolbar_nav;
      ImageButton btnToolbarNav = ViewBindings.findChildViewById(rootView, id);
      if (btnToolbarNav == null) {
        break missingId;
      }

      id = R.id.drawer_developers_container;
      LinearLayout drawerDevelopersContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerDevelopersContainer == null) {
        break missingId;
      }

      id = R.id.drawer_header;
      // Included layouts are fetched as plain View and null-checked under their own id. Only then
      // is the nested binding built from them, and anything missing inside the include is left to
      // NavHeaderBinding.bind.
      View drawerHeader = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeader == null) {
        break missingId;
      }
      NavHeaderBinding binding_drawerHeader = NavHeaderBinding.bind(drawerHeader);

      id = R.id.drawer_item_about_app;
      View drawerItemAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemAboutApp == null) {
        break missingId;
      }
      // Same two-step pattern for every drawer item: a null check as View, then wrapping in
      // NavDrawerItemBinding.
      NavDrawerItemBinding binding_drawerItemAboutApp = NavDrawerItemBinding.bind(drawerItemAboutApp);

      id = R.id.drawer_item_about_us;
      View drawerItemAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemAboutUs == null) {
        break missingId;
      }
      NavDrawerItemBinding binding_drawerItemAboutUs = NavDrawerItemBinding.bind(drawerItemAboutUs);

      id = R.id.drawer_item_alkoj_centre;
      View drawerItemAlkojCentre = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemAlkojCentre == null) {
        break missingId;
      }
      NavDrawerItemBinding binding_drawerItemAlkojCentre = NavDrawerItemBinding.bind(drawerItemAlkojCentre);

      id = R.id.drawer_item_contact;
      View drawerItemContact = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemContact == null) {
        break missingId;
      }
      NavDrawerItemBinding binding_drawerItemContact = NavDrawerItemBinding.bind(drawerItemContact);

      id = R.id.drawer_item_dev_1;
      View drawerItemDev1 = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemDev1 == null) {
        break missingId;
      }
      NavDrawerItemBinding binding_drawerItemDev1 = NavDrawerItemBinding.bind(drawerItemDev1);

      id = R.id.drawer_item_logout;
      View drawerItemLogout = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemLogout == null) {
        break missingId;
      }
      NavDrawerItemBinding binding_drawerItemLogout = NavDrawerItemBinding.bind(drawerItemLogout);

      id = R.id.drawer_item_privacy;
      View drawerItemPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemPrivacy == null) {
        break missingId;
      }
      NavDrawerItemBinding binding_drawerItemPrivacy = NavDrawerItemBinding.bind(drawerItemPrivacy);

      id = R.id.drawer_item_profile;
      View drawerItemProfile = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemProfile == null) {
        break missingId;
      }
      NavDrawerItemBinding binding_drawerItemProfile = NavDrawerItemBinding.bind(drawerItemProfile);

      id = R.id.drawer_item_suggestions;
      View drawerItemSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemSuggestions == null) {
        break missingId;
      }
      NavDrawerItemBinding binding_drawerItemSuggestions = NavDrawerItemBinding.bind(drawerItemSuggestions);

      // No lookup is made because the root itself is the drawer. The cast cannot yield null and
      // needs no check, but it throws ClassCastException if the root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawer_panel;
      LinearLayout drawerPanel = ViewBindings.findChildViewById(rootView, id);
      if (drawerPanel == null) {
        break missingId;
      }

      id = R.id.drawer_section_developers;
      // Section headers follow the same include pattern as the items, but are wrapped in
      // NavDrawerHeaderItemBinding.
      View drawerSectionDevelopers = ViewBindings.findChildViewById(rootView, id);
      if (drawerSectionDevelopers == null) {
        break missingId;
      }
      NavDrawerHeaderItemBinding binding_drawerSectionDevelopers = NavDrawerHeaderItemBinding.bind(drawerSectionDevelopers);

      id = R.id.drawer_section_settings;
      View drawerSectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (drawerSectionSettings == null) {
        break missingId;
      }
      NavDrawerHeaderItemBinding binding_drawerSectionSettings = NavDrawerHeaderItemBinding.bind(drawerSectionSettings);

      id = R.id.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.first_load_overlay;
      FrameLayout firstLoadOverlay = ViewBindings.findChildViewById(rootView, id);
      if (firstLoadOverlay == null) {
        break missingId;
      }

      id = R.id.img_watermark;
      ImageView imgWatermark = ViewBindings.findChildViewById(rootView, id);
      if (imgWatermark == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.no_results_container;
      LinearLayout noResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noResultsContainer == null) {
        break missingId;
      }

      id = R.id.notification_badge;
      TextView notificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationBadge == null) {
        break missingId;
      }

      id = R.id.progress_hint;
      TextView progressHint = ViewBindings.findChildViewById(rootView, id);
      if (progressHint == null) {
        break missingId;
      }

      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.progress_percentage;
      TextView progressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      SpinKitView progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.recycler_words;
      RecyclerView recyclerWords = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWords == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_title_text;
      TextView toolbarTitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleText == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every local is non-null, matching the
      // @NonNull annotations on the fields.
      id = R.id.txt_no_results_message;
      TextView txtNoResultsMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtNoResultsMessage == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many share a type, such as the
      // TextViews and the NavDrawerItemBindings, so a swapped pair would still compile and bind
      // the wrong views.
      return new ActivityMainBinding((DrawerLayout) rootView, adBannerContainer, audioBannerProgress,
          audioBannerText, audioDownloadBanner, audioProgress, audioProgressBar, btnClear,
          btnNotifications, btnRetry, btnSearch, btnToolbarNav, drawerDevelopersContainer,
          binding_drawerHeader, binding_drawerItemAboutApp, binding_drawerItemAboutUs,
          binding_drawerItemAlkojCentre, binding_drawerItemContact, binding_drawerItemDev1,
          binding_drawerItemLogout, binding_drawerItemPrivacy, binding_drawerItemProfile,
          binding_drawerItemSuggestions, drawerLayout, drawerPanel,
          binding_drawerSectionDevelopers, binding_drawerSectionSettings, editSearch, errorContainer,
          errorText, firstLoadOverlay, imgWatermark, main, noResultsContainer, notificationBadge,
          progressHint, progressMessage, progressPercentage, progressSpinner, recyclerWords,
          searchContainer, toolbar, toolbarLogo, toolbarTitleText, txtNoResultsMessage);
    }
    // Reached only through a break, with id holding the missing view's id. getResourceName turns
    // it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so inflate and bind declare no throws clause and callers are not
    // forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
