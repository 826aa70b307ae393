/*
 * Binds the in-memory alarm list to ListView rows, each showing the stored time, the repeat text
 * and an on/off switch. Row views are recycled through a ViewHolder kept in the view tag. Flipping
 * a switch changes the bean in the list, writes only its isSwitchOn column to the clocks row with
 * the same id, and posts an AddclockEvent.
 */
package com.quavoto.countdown.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoto.countdown.R;
import com.quavoto.countdown.view.clock.AddclockEvent;
import com.quavoto.countdown.view.clock.ClockBean;
import com.quavoto.countdown.view.clock.DrawableSwitch;
import com.quavoto.countdown.view.clock.MyDatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 闹钟列表适配器：每行显示时间、重复方式和开关，拨动开关时写回clocks表
 */
public class ClockAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied, so positions here are positions in the caller's list.
     */
    private List<ClockBean> clockBeans;

    public ClockAdapter(Context context, List<ClockBean> clockBeans) {
        this.context = context;
        this.clockBeans = clockBeans;
    }

    @Override
    public int getCount() {
        return clockBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return clockBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the database id, not the position, so ListView item ids match clocks rows.
        return clockBeans.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three views are looked up once; a recycled row brings its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_clock, parent, false);
            holder = new ViewHolder();
            holder.tvTime = convertView.findViewById(R.id.tv_clock_time);
            holder.tvRepeat = convertView.findViewById(R.id.tv_clock_repeat);
            holder.switchClock = convertView.findViewById(R.id.switch_clock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClockBean clockBean = clockBeans.get(position);
        holder.tvTime.setText(clockBean.getTime());
        holder.tvRepeat.setText(clockBean.getRepeat());
        holder.switchClock.setSwitchOn(clockBean.getIsSwitchOn() == 1);
        // Set again on every bind, because a recycled switch would otherwise still write to the
        // bean of the row it showed before.
        holder.switchClock.setListener(isOn -> onSwitchChanged(clockBean, isOn));
        return convertView;
    }

    /**
     * 开关闹钟：写回数据库，并通知闹钟页刷新列表、重启ClockService
     */
    private void onSwitchChanged(ClockBean clockBean, boolean isOn) {
        // Updated in memory first, so a later rebind shows the new state without rereading the
        // table.
        clockBean.setIsSwitchOn(isOn ? 1 : 0);
        ContentValues values = new ContentValues();
        values.put("isSwitchOn", clockBean.getIsSwitchOn());
        SQLiteDatabase database = new MyDatabaseHelper(context, "Items.db", null, 1).getWritableDatabase();
        database.update("clocks", values, "id=?", new String[]{clockBean.getId() + ""});
        database.close();
        EventBus.getDefault().post(new AddclockEvent());
    }

    static class ViewHolder {
        TextView tvTime;
        TextView tvRepeat;
        DrawableSwitch switchClock;
    }
}
