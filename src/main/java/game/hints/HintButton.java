/*
 * An image button for a hint, with an optional icon, a count label at its bottom right, a coin
 * that marks the count as a price, and a centred lock. setCount reads the stored price when the
 * count is zero, so setPrice must come first for a price to appear. setLocked greys the button and
 * shows the lock, and unlock clears it with a grow-and-fade. startPulse and stopPulse keep at most
 * one pulse action running.
 */
package game.hints;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.textures.Regions;

/** A hint button showing its stock, or its price with a coin when the stock is 0; it can be locked and pulse. */
public class HintButton extends ImageButton {

	private final Label label;
	private final Image coin;
	private final Image lock;
	private int price;
	private Action pulse;

	public HintButton(TextureRegion up, TextureRegion down, TextureRegion icon, BitmapFont font) {
		this(style(up, down), font, icon);
	}

	public HintButton(TextureRegion up, TextureRegion down, BitmapFont font) {
		this(style(up, down), font, null);
	}

	public HintButton(ImageButtonStyle style, BitmapFont font, TextureRegion icon) {
		super(withIcon(style, icon));
		// a small icon at the top, clear of the button's word
		if (icon != null) getImageCell().size(getWidth() * 0.3f).expand().top().padTop(getWidth() * 0.05f);
		label = new Label("", new Label.LabelStyle(font, Color.WHITE));
		addActor(label);
		coin = new Image(Regions.coin);
		addActor(coin);
		lock = new Image(Regions.lock);
		lock.setPosition((getWidth() - lock.getWidth()) * 0.5f, (getHeight() - lock.getHeight()) * 0.5f);
		lock.setOrigin(Align.center);
		lock.setVisible(false);
		addActor(lock);
	}

	private static ImageButtonStyle style(TextureRegion up, TextureRegion down) {
		ImageButtonStyle style = new ImageButtonStyle();
		style.up = new TextureRegionDrawable(up);
		style.down = new TextureRegionDrawable(down);
		return style;
	}

	private static ImageButtonStyle withIcon(ImageButtonStyle style, TextureRegion icon) {
		if (icon != null) style.imageUp = new TextureRegionDrawable(icon);
		return style;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCount(int count) {
		// With no stock the label shows the price: count 0 and price 50 shows 50 with the coin
		// beside it, while count 3 shows 3 with no coin.
		label.setText(String.valueOf(count > 0 ? count : price));
		label.pack();
		// Packed first so its width is known, then right-aligned on the bottom edge; the coin is
		// sized to the label's height and placed just left of it.
		label.setPosition(getWidth() - label.getWidth(), 0);
		coin.setVisible(count == 0);
		coin.setSize(label.getHeight(), label.getHeight());
		coin.setPosition(label.getX() - coin.getWidth(), 0);
	}

	public void setLocked(boolean locked) {
		Color tint = locked ? Color.GRAY : Color.WHITE;
		setColor(tint);
		// The tint goes on both the button and its image, so the icon greys along with the
		// background.
		getImage().setColor(tint);
		lock.setVisible(locked);
	}

	/** Shows the lock and animates it away. */
	public void unlock() {
		setLocked(false);
		// setLocked(false) has just hidden the lock, so it is shown again for the animation.
		lock.setVisible(true);
		lock.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(2, 2, 0.5f), Actions.fadeOut(0.5f)), Actions.run(() -> {
			lock.setVisible(false);
			// Scale and alpha are restored after hiding, so a later setLocked(true) shows the lock
			// at normal size and fully opaque.
			lock.setScale(1);
			lock.getColor().a = 1;
		})));
	}

	public void startPulse() {
		// Removes any running pulse first so two never stack.
		stopPulse();
		pulse = Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.4f), Actions.scaleTo(1, 1, 0.4f)));
		addAction(pulse);
	}

	public void stopPulse() {
		removeAction(pulse);
		pulse = null;
		// Resets the scale, since removing the action mid-pulse would leave the button part-way
		// enlarged.
		setScale(1);
	}
}
