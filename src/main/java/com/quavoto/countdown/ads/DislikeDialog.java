/*
 * Custom dislike dialog for a template ad. The constructor flattens the ad's filter words into one
 * list, and a ListView in the dlg_dislike_custom layout shows each word as a centered text row.
 * Tapping a row dismisses the dialog and passes that word to the listener. The base class gets the
 * layout and list view IDs from the overridden getters. AdManager.setupDislike builds this dialog
 * when asked for a custom one, and its listener clears the ad container.
 */
package com.quavoto.countdown.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.quavoto.countdown.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的dislike弹窗
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    final DislikeInfo dislikeInfo;
    /**
     * Built once in the constructor; the adapter reads rows from it by position.
     */
    final List<FilterWord> filterWords;
    private OnFilterWordListener listener;

    // 将带二级选项的filter words展开
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> list = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    list.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    list.add(filterWord);
                }
            }
        }
        return list;
    }

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // dislikeInfo must be non-null; setupDislike checks it and its filter words before
        // constructing the dialog.
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
    }

    public interface OnFilterWordListener {
        // 不喜欢的原因
        void onFilterWordSelected(FilterWord filterWord);
    }

    public void setListener(OnFilterWordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView lv = findViewById(R.id.lv_dislike_custom);
        lv.setAdapter(new FilterWordAdapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //关闭弹窗并回调所选的不喜欢原因
                dismiss();
                // The dialog is dismissed even when no listener is set.
                if (listener != null) {
                    FilterWord filterWord = null;
                    try {
                        // If this lookup throws, the listener still runs but receives null, so it
                        // must accept a null word.
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignore) {

                    }
                    listener.onFilterWordSelected(filterWord);
                }
            }
        });
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // A new TextView is built for every row and convertView is not reused; padding is 40
            // raw pixels on each side.
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 40, 40, 40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setText(filterWord.getName());
            return tv;
        }
    }
}
