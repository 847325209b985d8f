/*
 * Declares an activity that adds nothing to AppCompatActivity.
 */
package it.solnolia.webus.activity;

import androidx.appcompat.app.AppCompatActivity;

public class CalendarActivity extends AppCompatActivity {
}
