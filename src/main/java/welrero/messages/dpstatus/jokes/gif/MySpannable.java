/*
 * Clickable text span that draws in a fixed color parsed from a hex string and does nothing on
 * click.
 */
package welrero.messages.dpstatus.jokes.gif;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MySpannable extends ClickableSpan {

	private boolean underlineText;

	@Override
	public void updateDrawState(TextPaint ds) {
		// underlineText is never assigned, so it stays false and no underline is drawn.
		ds.setUnderlineText(underlineText);
		ds.setColor(Color.parseColor("#343434"));
	}

	@Override
	public void onClick(View widget) {
	}

}
