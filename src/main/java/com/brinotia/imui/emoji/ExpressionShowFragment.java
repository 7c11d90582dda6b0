/*
 * Builds a seven-column GridView in code from a fixed emoji array, with each cell a centred
 * TextView. A tap looks up et_content in the host activity and inserts the tapped emoji at its
 * cursor through ExpressionEditText.insertExpression. Nothing happens when the fragment has no
 * activity or the view found is not an ExpressionEditText.
 */
package com.brinotia.imui.emoji;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.imui.R;
import com.brinotia.imui.emoji.widget.ExpressionEditText;

/**
 * The emoji panel of the chat input: a grid of emoji; a tap inserts one into the screen's
 * input (et_content).
 */
public class ExpressionShowFragment extends Fragment {

    /**
     * The 36 entries fill five rows of seven and one cell of a sixth; a grid position indexes this
     * array directly because the adapter is backed by it.
     */
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06",
            "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE0F", "\uD83D\uDE12",
            "\uD83D\uDE13", "\uD83D\uDE14", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE1E", "\uD83D\uDE20",
            "\uD83D\uDE21", "\uD83D\uDE22", "\uD83D\uDE23", "\uD83D\uDE25", "\uD83D\uDE2D", "\uD83D\uDE30", "\uD83D\uDE31",
            "\uD83D\uDE33", "\uD83D\uDE37", "\uD83D\uDC4D", "\uD83D\uDC4C", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83C\uDF39",
            "\u2764\uFE0F"
    };

    public static ExpressionShowFragment newInstance() {
        return new ExpressionShowFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, EMOJI) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // simple_list_item_1 inflates a bare TextView, so the cast holds and each emoji
                // can be centred in its cell.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The input is found by id in the activity rather than passed in, so the panel
                // only inserts on screens whose layout has et_content.
                View input = getActivity() != null ? getActivity().findViewById(R.id.et_content) : null;
                if (input instanceof ExpressionEditText) {
                    ((ExpressionEditText) input).insertExpression(EMOJI[position]);
                }
            }
        });
        return grid;
    }
}
