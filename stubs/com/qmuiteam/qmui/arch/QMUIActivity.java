// Stand-in for QMUI's arch module (com.qmuiteam:arch), which no registry here serves:
// the activity base class the app's screens extend.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
