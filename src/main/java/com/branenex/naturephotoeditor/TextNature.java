/*
 * Text screen: it renders the typed string once, white with a black shadow, into a bitmap sized
 * tightly around it, stores it in static finalBitmapText and finishes.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Turns the typed text into finalBitmapText and returns result 5 to TextAddNature.
 */
public class TextNature extends Activity {

    EditText edittext;
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_nature);
        edittext = findViewById(R.id.edittext);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edittext.getText().toString();
                // Text that is empty after trimming keeps the screen open with a hint.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextNature.this, "Please type some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(48);
                paint.setColor(Color.WHITE);
                // A dark shadow keeps white text readable on light photos.
                paint.setShadowLayer(3, 2, 2, Color.BLACK);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Four pixels of padding on each side: with ascent -45 and descent 12 the bitmap
                // is 65 tall, and the baseline drawn below sits at y 49.
                finalBitmapText = Bitmap.createBitmap((int) paint.measureText(text) + 8,
                        (int) (metrics.descent - metrics.ascent) + 8, Bitmap.Config.ARGB_8888);
                new Canvas(finalBitmapText).drawText(text, 4, 4 - metrics.ascent, paint);
                // The result code alone carries the outcome; no data intent is set.
                setResult(5);
                finish();
            }
        });
    }
}
