/*
 * Backs a list in which each row is one section: a heading plus a grid of the space-separated
 * entries in the matching vector string. The heading is a letter A–Z when isPinyin is set, and
 * otherwise a stroke-count label. Tapping a grid cell starts PinYinActivity with the cell's text
 * and the same isPinyin flag as extras, so the caller knows which kind of list the tap came from.
 * Rows are recycled, and each row's view lookups are cached in a ViewHolder kept in the row's tag.
 */
package com.galrivia.chinesedictionary.view;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galrivia.chinesedictionary.R;
import com.galrivia.chinesedictionary.activity.PinYinActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PinyinAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Vector<String> vector;
    private int numGridShowLimit = 5;
    private boolean isPinyin;


    public PinyinAdapter(Context context, LayoutInflater inflater, Vector<String> vector, boolean isPinyin) {
        this.inflater = inflater;
        this.context = context;
        this.vector = vector;
        this.isPinyin = isPinyin;
    }

    /**
     * A null observer is dropped here and never reaches the base class.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.registerDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        return vector.size();
    }

    /**
     * Items are not exposed through this adapter, so rows are built only from the vector by
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated and looked up only for a row that has not been recycled; a recycled
        // row takes its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_pinyin_item, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.pinyin_title);
            holder.gridView = convertView.findViewById(R.id.list_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isPinyin) {
            holder.title.setText(getPinYin(position));
        } else {
            holder.title.setText(getBihua(position));
        }
        // The grid data is rebuilt on every bind. For example, the string "ba bai ban" gives three
        // cells with itemText "ba", "bai" and "ban". An empty vector leaves the grid empty.
        List<Map<String, Object>> data = new ArrayList<>();
        if (vector != null && vector.size() > 0) {
            String mText = vector.get(position);
            String[] mTexts = mText.split(" ");
            for (int i = 0; i < mTexts.length; i++) {
                Map<String, Object> item = new HashMap<>();
                item.put("itemText", mTexts[i]);
                data.add(item);
            }
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, data, R.layout.gridview_item, new String[]{"itemText"}, new int[]{R.id.item_text});
        holder.gridView.setAdapter(simpleAdapter);
        // The listener is set again on every bind, so a recycled row opens entries for its current
        // section. The inner position is the cell index, and the text is read back from the tapped
        // cell's TextView.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = view.findViewById(R.id.item_text);
                String mText = tv.getText().toString();
                Intent intent = new Intent(context, PinYinActivity.class);
                intent.putExtra("pinyin", isPinyin);
                intent.putExtra("text", mText);
                context.startActivity(intent);
                Log.e("gucdxj", mText);
            }
        });
        return convertView;
    }

    // Maps a section position to its letter A-Z; anything past the end shows "Z".
    private String getPinYin(int position) {
        if (position >= 26) {
            return "Z";
        }
        // For example, position 2 stores 'A' + 2 at index 2 and returns "C".
        char[] mPinYin = new char[26];
        for (int i = 0; i < 26; i++) {
            mPinYin[i] = (char) (i + 'A');
        }
        return "" + mPinYin[position];
    }

    /**
     * Positions 0 to 13 give the position plus one strokes, so 0 gives "1笔" and 13 gives "14笔".
     * Every other position, including 14 and above, gives "15笔".
     */
    private String getBihua(int position) {
        if (position == 0) {
            return "1笔";
        } else if (position == 1) {
            return "2笔";
        } else if (position == 2) {
            return "3笔";
        } else if (position == 3) {
            return "4笔";
        } else if (position == 4) {
            return "5笔";
        } else if (position == 5) {
            return "6笔";
        } else if (position == 6) {
            return "7笔";
        } else if (position == 7) {
            return "8笔";
        } else if (position == 8) {
            return "9笔";
        } else if (position == 9) {
            return "10笔";
        } else if (position == 10) {
            return "11笔";
        } else if (position == 11) {
            return "12笔";
        } else if (position == 12) {
            return "13笔";
        } else if (position == 13){
            return "14笔";
        } else {
            return "15笔";
        }
    }

    /**
     * Holds the two child views of one inflated row, so findViewById runs once for each row.
     */
    private static class ViewHolder {
        private MyGridView gridView;
        private TextView title;
    }
}
