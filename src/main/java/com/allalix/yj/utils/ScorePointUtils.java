/*
 * Keypad helpers that edit a score being typed into an EditText, built from digits with an
 * optional half point. Each method reads the text and cursor position, changes the text, sets it
 * back and moves the cursor, in most cases to the end. Text ending in "." or ".5" takes no more
 * digits at the end, a lone "0" is replaced rather than extended, and deleting down to ".5"
 * restores "0.5".
 */
package com.allalix.yj.utils;

import android.text.TextUtils;
import android.widget.EditText;

public class ScorePointUtils {

    public ScorePointUtils() {
    }

    /**
     * Inserts appendText at the cursor. Empty text counts as cursor-at-end. At the end "3" plus
     * "2" gives "32", "0" plus "7" gives "7" and "3.5" stays "3.5". At the start appendText is
     * prefixed with no check. The cursor always ends at the end of the text.
     */
    public static void insertScore(String appendText, EditText editText) {
        String originText = editText.getText().toString();
        StringBuffer text = new StringBuffer(originText);
        int selectionStart = editText.getSelectionStart();
        if (selectionStart == originText.length()) {
            if (originText.endsWith(".5") || originText.endsWith(".")) {

            } else {
                if (TextUtils.equals(originText, "0")) {
                    text = new StringBuffer(appendText);
                } else {
                    text.append(appendText);
                }
                editText.setText(text.toString());
            }
            editText.setSelection(editText.getText().toString().length());
        } else if (selectionStart == 0) {
            text.insert(selectionStart, appendText);
            editText.setText(text.toString());
            editText.setSelection(editText.getText().toString().length());

        } else {
            // Compares the character just before the cursor; after a "." the text is set back
            // unchanged and only the cursor moves to the end.
            if (TextUtils.equals(".", originText.substring(selectionStart - 1, selectionStart))) {
                editText.setText(text.toString());
                editText.setSelection(editText.getText().toString().length());
            } else {
                text.insert(selectionStart, appendText);
                editText.setText(text.toString());
                editText.setSelection(editText.getText().toString().length());

            }
        }


    }

    /**
     * Acts only with the cursor at the end: empty text becomes "0.5", "4" becomes "4.5", and text
     * already ending in ".5" or "." is left alone. With the cursor elsewhere the text is set back
     * unchanged and the cursor jumps to the end.
     */
    public static void appendHalfPoint(EditText editText) {
        String originText = editText.getText().toString();
        StringBuffer text = new StringBuffer(originText);
        int selectionStart = editText.getSelectionStart();
        if (selectionStart == originText.length()) {
            if (TextUtils.isEmpty(originText)) {
                text.append("0.5");
            } else if (originText.endsWith(".5") || originText.endsWith(".")) {

            } else {
                text.append(".5");
            }
        }

        editText.setText(text.toString());
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Works like insertScore with "0", except that a lone "0" stays "0" and nothing is inserted at
     * the start, so no zero can be typed ahead of the existing digits.
     */
    public static void appendZero(EditText editText) {
        String originText = editText.getText().toString();
        StringBuffer text = new StringBuffer(originText);
        int selectionStart = editText.getSelectionStart();
        if (selectionStart == originText.length()) {
            if (originText.endsWith(".5") || originText.endsWith(".")) {

            } else {
                if (TextUtils.equals(originText, "0")) {
                    text = new StringBuffer("0");
                } else {
                    text.append("0");
                }
                editText.setText(text.toString());
            }
            editText.setSelection(editText.getText().toString().length());
        } else if (selectionStart == 0) {
            editText.setText(text.toString());
            editText.setSelection(editText.getText().toString().length());

        } else {
            if (TextUtils.equals(".", originText.substring(selectionStart - 1, selectionStart))) {
                editText.setText(text.toString());
                editText.setSelection(editText.getText().toString().length());
            } else {
                text.insert(selectionStart, "0");
                editText.setText(text.toString());
                editText.setSelection(editText.getText().toString().length());

            }
        }
    }

    /**
     * Removes the character before the cursor and keeps the cursor in place, e.g. "12" with the
     * cursor at 2 becomes "1" with the cursor at 1. Empty text, a cursor at 0, or a
     * getSelectionStart of -1 when there is no cursor changes nothing.
     */
    public static void deleteBackward(EditText editText) {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int selectionStart = editText.getSelectionStart();
        if (selectionStart == 0) {
            return;
        } else if (selectionStart > 0) {
            String start = text.substring(0, selectionStart - 1);
            String end = text.substring(selectionStart, editText.getText().toString().length());
            String result = start + end;
            // Deleting the "0" from "0.5" would leave ".5", so it is turned back into "0.5" and
            // the cursor goes to 0.
            if (TextUtils.equals(result, ".5")) {
                editText.setText("0.5");
            } else {
                editText.setText(result);
            }
            String text1 = editText.getText().toString();
            if (TextUtils.isEmpty(text1)) {
                editText.setSelection(0);
            } else if (text1.length() < (selectionStart - 1)) {
                editText.setSelection(text1.length());
            } else {
                editText.setSelection(selectionStart - 1);

            }
        }

    }
}
