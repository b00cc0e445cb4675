/*
 * Wraps the dictionary word card layout. inflate builds R.layout.item_word and passes the root to
 * bind, which finds the two image buttons, the synonyms container and the three text views beneath
 * the card and stores them in public final fields for the caller to fill. Both inflate overloads
 * end in bind, so every instance holds all six children or construction fails.
 */
package com.galvizo.yaatoydictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galvizo.yaatoydictionary.R;

public final class ItemWordBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnEnTts;

  @NonNull
  public final ImageButton btnFurAudio;

  @NonNull
  public final LinearLayout synonymsContainer;

  @NonNull
  public final TextView txtAr;

  @NonNull
  public final TextView txtEn;

  @NonNull
  public final TextView txtFur;

  private ItemWordBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnEnTts,
      @NonNull ImageButton btnFurAudio, @NonNull LinearLayout synonymsContainer,
      @NonNull TextView txtAr, @NonNull TextView txtEn, @NonNull TextView txtFur) {
    this.rootView = rootView;
    this.btnEnTts = btnEnTts;
    this.btnFurAudio = btnFurAudio;
    this.synonymsContainer = synonymsContainer;
    this.txtAr = txtAr;
    this.txtEn = txtEn;
    this.txtFur = txtFur;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params. The explicit
    // addView after it keeps the returned root as the card itself.
    View root = inflater.inflate(R.layout.item_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss, leaving its ID in id for the message
    // after the block. All six views are required and none is optional.
    missingId: {
      id = R.id.btn_en_tts;
      ImageButton btnEnTts = ViewBindings.findChildViewById(rootView, id);
      if (btnEnTts == null) {
        break missingId;
      }

      id = R.id.btn_fur_audio;
      ImageButton btnFurAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnFurAudio == null) {
        break missingId;
      }

      id = R.id.synonyms_container;
      LinearLayout synonymsContainer = ViewBindings.findChildViewById(rootView, id);
      if (synonymsContainer == null) {
        break missingId;
      }

      id = R.id.txt_ar;
      TextView txtAr = ViewBindings.findChildViewById(rootView, id);
      if (txtAr == null) {
        break missingId;
      }

      id = R.id.txt_en;
      TextView txtEn = ViewBindings.findChildViewById(rootView, id);
      if (txtEn == null) {
        break missingId;
      }

      id = R.id.txt_fur;
      TextView txtFur = ViewBindings.findChildViewById(rootView, id);
      if (txtFur == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a MaterialCardView. Any other root type fails here
      // with a ClassCastException even when all children were found.
      return new ItemWordBinding((MaterialCardView) rootView, btnEnTts, btnFurAudio,
          synonymsContainer, txtAr, txtEn, txtFur);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reaching here means a break fired. The missing ID is resolved to its full resource name, so
    // the exception shows which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
