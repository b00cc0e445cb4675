/*
 * Shows dictionary words in a RecyclerView and puts native ad rows between them. setItems rebuilds
 * the single rows list, and getItemViewType, getItemCount and onBindViewHolder all read that list
 * by position, so view types and bindings stay in step. A word row binds three texts, a Fur audio
 * button, an English text-to-speech button and a synonyms block built in code. Every audio tap
 * goes through playFur, which reads the audioDownloading flag set from outside. The TextToSpeech
 * instance comes from the caller and is only used to speak.
 */
package com.galvizo.yaatoydictionary.ui;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvizo.yaatoydictionary.R;
import com.galvizo.yaatoydictionary.databinding.ItemWordBinding;
import com.galvizo.yaatoydictionary.util.AdMobManager;
import com.galvizo.yaatoydictionary.util.AnalyticsHelper;
import com.galvizo.yaatoydictionary.util.AudioHelper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The word list of the main screen. Rows are words (item_word); a native ad row (item_native_ad)
 * goes in after every AdMobManager.getNativeAdInterval words when AdMobManager has one cached.
 */
public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType and handed back to onCreateViewHolder to pick
     * the layout.
     */
    private static final int TYPE_WORD = 0;
    private static final int TYPE_AD = 1;

    /**
     * One dictionary entry as bound to a word row; item.id is used as the word id for analytics,
     * as the audio fallback id and in the speech utterance id.
     */
    public static class WordItem {
        public int id;
        public String fur;
        public String ar;
        public String en;
        public String furAudioUrl;
        public boolean showSynonyms;
        /**
         * The synonym lists are final and start empty, so callers fill them rather than replace
         * them.
         */
        public final List<SynonymItem> furSynonyms = new ArrayList<>();
        public final List<SynonymItem> arabicSynonyms = new ArrayList<>();
        public final List<SynonymItem> englishSynonyms = new ArrayList<>();
    }

    public static class SynonymItem {
        public String text;
        /** "fur", "ar" or "en". */
        public String lang;
        public int wordId;
        public int furIndex;
        public String audioUrl;
        /**
         * Passed with audioUrl to AudioHelper, both for the playability check and for playback.
         */
        public int fallbackId;
    }

    private final Context context;
    private final TextToSpeech tts;
    /** WordItem or NativeAd. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Read only by playFur, which uses it to decide between playing and showing a wait message.
     */
    private boolean audioDownloading;

    public WordAdapter(Context context, TextToSpeech tts) {
        this.context = context;
        this.tts = tts;
    }

    /**
     * Rebuilds rows from scratch. Example with an interval of 5 and 12 words: ads are only
     * requested after the 5th and 10th words, so there are at most 14 rows, and fewer when no ad
     * is cached. The interval must be non-zero because the modulo divides by it.
     */
    public void setItems(List<WordItem> items) {
        rows.clear();
        int interval = AdMobManager.getNativeAdInterval(context);
        for (int i = 0; i < items.size(); i++) {
            rows.add(items.get(i));
            NativeAd ad = (i + 1) % interval == 0 ? AdMobManager.getCachedNativeAd(context) : null;
            if (ad != null) {
                // consumeNativeAd is called right after each ad is taken, before the loop asks for
                // the next one.
                AdMobManager.consumeNativeAd();
                rows.add(ad);
            }
        }
        // A full refresh is needed because ad rows shift the positions of every later word.
        notifyDataSetChanged();
    }

    /** While true, a tap on audio that is not downloaded yet asks the user to wait. */
    public void setAudioDownloading(boolean downloading) {
        this.audioDownloading = downloading;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's class alone decides the type, so any row that is not a NativeAd is treated as
        // a word.
        return rows.get(position) instanceof NativeAd ? TYPE_AD : TYPE_WORD;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            // The ad holder needs no fields. onBindViewHolder casts its itemView to NativeAdView,
            // so the root of item_native_ad must be a NativeAdView.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_native_ad, parent, false)) {};
        }
        return new WordHolder(ItemWordBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof NativeAd) {
            AdMobManager.populateNativeAdView((NativeAd) row, (NativeAdView) holder.itemView);
            return;
        }
        // These casts hold because getItemViewType gave this position the word type.
        WordItem item = (WordItem) row;
        ItemWordBinding b = ((WordHolder) holder).binding;
        b.txtFur.setText(item.fur);
        b.txtAr.setText(item.ar);
        b.txtEn.setText(item.en);

        // The button is hidden when AudioHelper finds no URL. The listener is still set on every
        // bind, so a recycled holder never keeps an earlier row's click target.
        b.btnFurAudio.setVisibility(AudioHelper.hasAudioUrl(item.furAudioUrl) ? View.VISIBLE : View.GONE);
        b.btnFurAudio.setOnClickListener(v -> playFur(item.furAudioUrl, item.id, item.id, item.fur));
        // TextUtils.isEmpty treats null and "" alike, so a word with no English text has no speech
        // button.
        b.btnEnTts.setVisibility(TextUtils.isEmpty(item.en) ? View.GONE : View.VISIBLE);
        // QUEUE_FLUSH cuts off anything still being spoken. The utterance id is built from the
        // word id, for example "word_42".
        b.btnEnTts.setOnClickListener(v ->
                tts.speak(item.en, TextToSpeech.QUEUE_FLUSH, null, "word_" + item.id));

        // Holders are recycled, so the synonyms are rebuilt on every bind.
        bindSynonyms(b.synonymsContainer, item);
    }

    /**
     * A wait toast is shown only when a download is running and AudioHelper reports nothing
     * playable for this URL and fallback id. In every other case the audio plays and the play is
     * logged with the word id as a string.
     */
    private void playFur(String url, int fallbackId, int wordId, String text) {
        if (audioDownloading && !AudioHelper.hasPlayableAudio(context, url, fallbackId)) {
            Toast.makeText(context, R.string.wait_audio_download, Toast.LENGTH_SHORT).show();
            return;
        }
        AudioHelper.play(context, url, fallbackId);
        AnalyticsHelper.logAudioPlay(context, String.valueOf(wordId), text);
    }

    private void bindSynonyms(LinearLayout container, WordItem item) {
        // The views are cleared first because a recycled container still holds the previous row's
        // synonyms.
        container.removeAllViews();
        boolean any = !item.furSynonyms.isEmpty() || !item.arabicSynonyms.isEmpty()
                || !item.englishSynonyms.isEmpty();
        // The block is hidden when synonyms are switched off for the item or all three lists are
        // empty.
        if (!item.showSynonyms || !any) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        container.addView(text(context.getString(R.string.synonyms_label)));
        // Each Fur synonym gets its own line. A play button is added only when it has an audio
        // URL, and that button plays the synonym's own URL, fallback id and word id.
        for (SynonymItem syn : item.furSynonyms) {
            LinearLayout line = new LinearLayout(context);
            line.addView(text(syn.text));
            if (AudioHelper.hasAudioUrl(syn.audioUrl)) {
                ImageButton play = new ImageButton(context);
                play.setImageResource(R.drawable.ic_volume_up);
                play.setContentDescription(context.getString(R.string.play_fur_audio));
                play.setOnClickListener(v -> playFur(syn.audioUrl, syn.fallbackId, syn.wordId, syn.text));
                line.addView(play);
            }
            container.addView(line);
        }
        // Arabic and English synonyms each collapse into one joined line, for example "a" and "b"
        // become "a, b" for English. An empty list adds nothing.
        addJoined(container, item.arabicSynonyms, "، ");
        addJoined(container, item.englishSynonyms, ", ");
    }

    private void addJoined(LinearLayout container, List<SynonymItem> synonyms, String separator) {
        if (synonyms.isEmpty()) return;
        List<String> texts = new ArrayList<>();
        for (SynonymItem syn : synonyms) texts.add(syn.text);
        container.addView(text(TextUtils.join(separator, texts)));
    }

    /**
     * A plain TextView with default styling, used for the label, the Fur synonyms and the joined
     * lines.
     */
    private TextView text(String value) {
        TextView view = new TextView(context);
        view.setText(value);
        return view;
    }

    /**
     * Holds the view binding so that onBindViewHolder reaches the row's views without
     * findViewById.
     */
    static class WordHolder extends RecyclerView.ViewHolder {
        final ItemWordBinding binding;

        WordHolder(ItemWordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
