/*
 * Builds the sheet in code, with no layout file: one title and a 0..100 slider for each
 * BeautyOption, a row of FILTERS, and a reset button. It only reads BeautySettingsStore to place
 * each slider. Changes leave the dialog only as EventBus posts, so the subscriber that receives
 * them decides what is applied and saved.
 */
package beautykit.sdk.beauty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.agorasensetimemmff.agora.bean.BeautyFilterItem;
import com.agorasensetimemmff.agora.bean.BeautyOptionsItem;
import com.agorasensetimemmff.agora.event.ResetBeautyOptionsEvent;
import com.agorasensetimemmff.agora.event.UpdateBeautyOptionsEvent;

import org.greenrobot.eventbus.EventBus;

import beautykit.sdk.beauty.bean.BeautyOption;
import beautykit.sdk.beauty.storage.BeautySettingsStore;

/**
 * The beauty options sheet: a slider per option and a few filters; every change is posted as an
 * UpdateBeautyOptionsEvent, and "reset" asks for the saved settings (ResetBeautyOptionsEvent).
 */
public class BeautyOptionsDialog extends DialogFragment {

    /**
     * Each row holds the label shown and the filter model sent in BeautyFilterItem.
     */
    static final String[][] FILTERS = {{"原图", "none"}, {"自然", "natural"}, {"清新", "fresh"}};

    public static BeautyOptionsDialog newInstance() {
        return new BeautyOptionsDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding values are pixels, not dp.
        root.setPadding(32, 32, 32, 32);
        for (BeautyOption option : BeautyOption.values()) {
            TextView title = new TextView(requireContext());
            title.setText(option.getTitle());
            root.addView(title);
            SeekBar bar = new SeekBar(requireContext());
            bar.setTag(option);
            bar.setMax(100);
            // A saved 0..1 value is mapped onto the bar; for example, the default 0.5 gives 50.
            // This runs before the listener is set, so it posts nothing.
            bar.setProgress(Math.round(BeautySettingsStore.getOptionValue(requireContext(), option) * 100));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires on every move, whether made by the user or not. The value goes back to
                    // 0..1; for example, 37 gives 0.37f.
                    EventBus.getDefault().post(new UpdateBeautyOptionsEvent(new BeautyOptionsItem(option, progress / 100f)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(bar);
        }
        // The default horizontal orientation puts the filters side by side.
        LinearLayout filters = new LinearLayout(requireContext());
        for (String[] filter : FILTERS) {
            TextView item = new TextView(requireContext());
            item.setText(filter[0]);
            item.setPadding(24, 24, 24, 24);
            // Every tap posts a fresh filter event, even for the filter already in use.
            item.setOnClickListener(v -> EventBus.getDefault().post(new UpdateBeautyOptionsEvent(new BeautyFilterItem(filter[0], filter[1]))));
            filters.addView(item);
        }
        root.addView(filters);
        TextView reset = new TextView(requireContext());
        reset.setText("重置");
        reset.setPadding(24, 24, 24, 24);
        // The event carries no data, and nothing here moves the sliders back.
        reset.setOnClickListener(v -> EventBus.getDefault().post(new ResetBeautyOptionsEvent()));
        root.addView(reset);
        return root;
    }
}
