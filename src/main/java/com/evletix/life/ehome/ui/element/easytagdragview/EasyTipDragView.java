/*
 * Builds its whole UI in code: a header with an edit/done toggle, and inside a scroll view a
 * draggable grid of selected tiles above a grid of tiles to add. Each grid's adapter reads one of
 * two lists owned by this view. Clicks, add, remove and drag callbacks change those lists directly
 * and then refresh the adapters. Changes made by the user, as opposed to data set by setDragData
 * or setAddData, go through dataChanged. dataChanged sets the changed flag and reports the new
 * selection. complete clears the flag and reports once per batch.
 */
package com.evletix.life.ehome.ui.element.easytagdragview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evletix.life.ehome.ui.element.easytagdragview.bean.Tip;
import com.evletix.life.ehome.ui.element.easytagdragview.listener.OnDragDropListener;
import com.evletix.life.ehome.ui.element.easytagdragview.widget.DragDropGridView;
import com.evletix.life.ehome.ui.element.easytagdragview.widget.TipItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识标题的选择、排序面板。上面是已选标题（可拖动排序），下面是可添加的标题。
 * <ul>
 * <li>平常：点已选的方块报告 OnSelectedListener（跳到那个标题）；点下面的方块把它加到已选末尾。</li>
 * <li>“编辑”（或长按已选方块）进入编辑：点已选方块把它移回下面，长按拖动调整顺序，拖出网格松手也移回下面。</li>
 * <li>“完成”退出编辑；已选内容有改动时报告 OnCompleteCallback（已选方块的当前顺序）。</li>
 * </ul>
 * 每次已选内容变化都报告 OnDataChangeResultCallback。
 */
public class EasyTipDragView extends LinearLayout implements OnDragDropListener {

    /** 已选内容（增、删、换顺序）有变化。 */
    public interface OnDataChangeResultCallback {
        void onDataChangeResult(ArrayList<Tip> tips);
    }

    /** 编辑完成且已选内容有变化：tips 是已选方块的当前顺序。 */
    public interface OnCompleteCallback {
        void onComplete(ArrayList<Tip> tips);
    }

    /**
     * These two lists are the adapters' backing lists, so every change to them must be followed by
     * notifyDataSetChanged on the matching adapter.
     */
    private final ArrayList<Tip> dragTips = new ArrayList<>();
    private final ArrayList<Tip> addTips = new ArrayList<>();
    private final DragDropGridView dragGrid;
    private final GridView addGrid;
    private final TextView tvEdit;
    private final TextView tvAddLabel;
    private final TipAdapter dragAdapter;
    private final TipAdapter addAdapter;

    private TipItemView.OnSelectedListener selectedListener;
    private OnDataChangeResultCallback dataResultCallback;
    private OnCompleteCallback completeCallback;
    /**
     * Controls whether a click removes a tile or selects it, and whether delete marks are shown.
     */
    private boolean editing;
    /**
     * Set by dataChanged and cleared only in complete, so several edits lead to a single
     * completion report.
     */
    private boolean changed;

    public EasyTipDragView(Context context) {
        this(context, null);
    }

    public EasyTipDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The panel starts hidden and appears only after open().
        setVisibility(GONE);
        int pad = dp(12);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(context);
        tvTitle.setText("我的标题");
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.addView(tvTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvEdit = new TextView(context);
        tvEdit.setText("编辑");
        tvEdit.setTextColor(Color.parseColor("#237dcb"));
        tvEdit.setPadding(pad, 0, 0, 0);
        tvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same text toggles both ways: it enters editing, or finishes editing and
                // reports through complete().
                if (editing) {
                    complete();
                } else {
                    setEditing(true);
                }
            }
        });
        header.addView(tvEdit);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setPadding(pad, 0, pad, pad);

        dragGrid = new DragDropGridView(context);
        dragGrid.setNumColumns(4);
        dragGrid.setOnDragDropListener(this);
        dragAdapter = new TipAdapter(dragTips, false);
        dragGrid.setAdapter(dragAdapter);
        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDragTipClick(position, view);
            }
        });
        body.addView(dragGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvAddLabel = new TextView(context);
        tvAddLabel.setText("点击添加更多标题");
        tvAddLabel.setPadding(0, pad, 0, pad / 2);
        body.addView(tvAddLabel);

        // The add grid reuses the drag-capable grid with dragging turned off, so its tiles can be
        // clicked but not moved.
        addGrid = new DragDropGridView(context);
        ((DragDropGridView) addGrid).setDragEnabled(false);
        addGrid.setNumColumns(4);
        addAdapter = new TipAdapter(addTips, true);
        addGrid.setAdapter(addAdapter);
        addGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addTip(position);
            }
        });
        body.addView(addGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        scroll.addView(body);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With height 0 and weight 1, the scroll area fills whatever height the header leaves.
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    // ------------------------------------------------------------------ 数据与回调

    /** 已选的方块（可拖动排序）；换数据不算改动。 */
    public void setDragData(List<Tip> tips) {
        // Replacing data this way does not set changed and fires no callback.
        dragTips.clear();
        if (tips != null) {
            dragTips.addAll(tips);
        }
        dragAdapter.notifyDataSetChanged();
    }

    /** 可添加的方块；换数据不算改动。 */
    public void setAddData(List<Tip> tips) {
        addTips.clear();
        if (tips != null) {
            addTips.addAll(tips);
        }
        addAdapter.notifyDataSetChanged();
        tvAddLabel.setVisibility(addTips.isEmpty() ? GONE : VISIBLE);
    }

    public ArrayList<Tip> getDragData() {
        // Callers get copies, so changing a returned list does not affect the grids.
        return new ArrayList<>(dragTips);
    }

    public ArrayList<Tip> getAddData() {
        return new ArrayList<>(addTips);
    }

    public void setSelectedListener(TipItemView.OnSelectedListener listener) {
        selectedListener = listener;
    }

    public void setDataResultCallback(OnDataChangeResultCallback callback) {
        dataResultCallback = callback;
    }

    public void setOnCompleteCallback(OnCompleteCallback callback) {
        completeCallback = callback;
    }

    // ------------------------------------------------------------------ 打开、关闭、编辑

    public void open() {
        setVisibility(VISIBLE);
    }

    public void close() {
        // Closing leaves editing without calling complete. A pending changed flag therefore
        // survives and is reported by the next complete().
        setEditing(false);
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * 返回键：编辑中就完成编辑（有改动时报告完成），返回 true；不在编辑中就关闭面板，返回 false（由宿主处理）。
     */
    public boolean onKeyBackDown() {
        if (editing) {
            complete();
            return true;
        }
        // Returns false so the host also handles the back press after the panel closes.
        close();
        return false;
    }

    /** 退出编辑；已选内容有变化时报告 OnCompleteCallback。 */
    public void complete() {
        setEditing(false);
        // The report fires whenever any change was made, even if later edits undo it. For example,
        // adding a tile and then removing it still reports.
        if (changed) {
            changed = false;
            if (completeCallback != null) {
                completeCallback.onComplete(new ArrayList<>(dragTips));
            }
        }
    }

    private void setEditing(boolean edit) {
        editing = edit;
        tvEdit.setText(edit ? "完成" : "编辑");
        // A refresh is needed because delete marks depend on the editing flag.
        dragAdapter.notifyDataSetChanged();
    }

    // ------------------------------------------------------------------ 点、加、删、拖

    private void onDragTipClick(int position, View view) {
        // Guards against positions from the grid that fall outside the list, such as a click
        // during a refresh.
        if (position < 0 || position >= dragTips.size()) {
            return;
        }
        if (editing) {
            removeTip(position);
        } else if (selectedListener != null) {
            selectedListener.onTileSelected(dragTips.get(position), position, view);
        }
    }

    /** 下面第 position 个方块加到已选末尾。 */
    public void addTip(int position) {
        if (position < 0 || position >= addTips.size()) {
            return;
        }
        // Moves the same Tip object from the add list to the end of the selection.
        dragTips.add(addTips.remove(position));
        dataChanged();
    }

    /** 已选第 position 个方块移回下面（至少留一个已选）。 */
    public void removeTip(int position) {
        // Keeps at least one selected tile; with only one left, removal does nothing.
        if (position < 0 || position >= dragTips.size() || dragTips.size() <= 1) {
            return;
        }
        // A removed tile goes to the front of the add list, so it appears first there.
        addTips.add(0, dragTips.remove(position));
        dataChanged();
    }

    /**
     * Index in dragTips of the tile being dragged; it is kept in step as tiles swap during the
     * drag, and is -1 when nothing is being dragged.
     */
    private int draggingPosition = -1;

    @Override
    public void onDragStarted(int currentPosition, int initialPosition, View view) {
        // Starting a drag, for example by long-press, switches into editing mode first so delete
        // marks appear.
        if (!editing) {
            setEditing(true);
        }
        draggingPosition = currentPosition;
        dragAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDragHovered(int newPosition, int initialPosition, View view) {
        if (draggingPosition < 0 || newPosition < 0 || newPosition >= dragTips.size()) {
            return;
        }
        // Example: with [A,B,C], dragging index 0 and hovering over 2 removes A to give [B,C],
        // inserts it at 2 to give [B,C,A], and draggingPosition becomes 2.
        Tip tip = dragTips.remove(draggingPosition);
        dragTips.add(newPosition, tip);
        draggingPosition = newPosition;
        dragAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDragFinished(int currentPosition, int initialPosition) {
        draggingPosition = -1;
        // dataChanged runs only when the two positions passed in differ. Otherwise the adapter is
        // just refreshed to clear the dragging look.
        if (currentPosition != initialPosition) {
            dataChanged();
        } else {
            dragAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDroppedOnRemove() {
        // The index is read and reset before removeTip. If removeTip refuses because only one tile
        // is left, the refresh below still clears the dragging mark.
        int position = draggingPosition;
        draggingPosition = -1;
        if (position >= 0) {
            removeTip(position);
        }
        dragAdapter.notifyDataSetChanged();
    }

    /**
     * The single place that records a user change. It refreshes both grids and the add label, and
     * reports a copy of the current selection.
     */
    private void dataChanged() {
        changed = true;
        dragAdapter.notifyDataSetChanged();
        addAdapter.notifyDataSetChanged();
        tvAddLabel.setVisibility(addTips.isEmpty() ? GONE : VISIBLE);
        if (dataResultCallback != null) {
            dataResultCallback.onDataChangeResult(new ArrayList<>(dragTips));
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density, truncating the result. For example, 12
        // dp at density 2.0 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 一格一个 TipItemView。 */
    private class TipAdapter extends BaseAdapter {
        private final List<Tip> tips;
        private final boolean addArea;

        TipAdapter(List<Tip> tips, boolean addArea) {
            this.tips = tips;
            this.addArea = addArea;
        }

        @Override
        public int getCount() {
            return tips.size();
        }

        @Override
        public Object getItem(int position) {
            return tips.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the Tip, so it follows the tile when lists are reordered.
            return tips.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is already a TipItemView; otherwise a new one
            // is created.
            TipItemView item = convertView instanceof TipItemView ? (TipItemView) convertView
                    : new TipItemView(parent.getContext());
            item.renderData(tips.get(position));
            item.showAddMark(addArea);
            // The delete mark follows the same rule as removeTip: it shows only in the selected
            // grid, only while editing, and only when more than one tile is left.
            item.showDeleteMark(!addArea && editing && tips.size() > 1);
            // Marks the tile at draggingPosition, which moves along with it as onDragHovered
            // reorders the list.
            item.setDragging(!addArea && position == draggingPosition);
            return item;
        }
    }
}
