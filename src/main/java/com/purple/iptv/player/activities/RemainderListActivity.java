/*
 * Shows the stored programme reminders as one text row each, with the title and the start time.
 * Only reminders of the given connection are kept, and with no connection extra every stored
 * reminder is listed.
 */
package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModelforsc;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.database.dao.ContentRepository;

/** The stored programme reminders of the connection: title and start time. */
public class RemainderListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remainder_list);
        ConnectionInfoModel connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        List<String> rows = new ArrayList<>();
        for (LiveChannelModelforsc reminder : ContentRepository.getInstance(this).getLiveChannelModelsForSc()) {
            // The reminder's connection id is compared with the connection's uid, so reminders of
            // other accounts are skipped.
            if (connectionInfoModel == null || reminder.getConnection_id() == connectionInfoModel.getUid()) {
                // The start time is read as epoch milliseconds and shown in the device locale as a
                // medium date and short time, two spaces after the title.
                rows.add(reminder.getProgramme_title() + "  " + format.format(new Date(reminder.getStart_time())));
            }
        }
        ListView list = findViewById(R.id.list_reminders);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.row_setting, rows));
        TextView empty = findViewById(R.id.tv_no_reminders);
        // The empty-state text shows only when no reminder matched.
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
