/*
 * Lists the download tasks as plain text rows, one per task, from the download manager that index
 * holds.
 */
package com.obridor.pro.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obridor.pro.R;
import com.obridor.pro.tool.VideoDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class downs extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downs);
        List<String> rows = new ArrayList<>();
        // The rows are built once here and are not updated later, so each shows its progress as of
        // opening; a task at 42% reads "name  42%".
        for (VideoDownloadManager.DownloadTask task : index.downloadManager.getTasks()) {
            rows.add(task.getName() + "  " + task.getProgress() + "%");
        }
        ((ListView) findViewById(R.id.downs_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
