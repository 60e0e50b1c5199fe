package game.puzzle;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.effects.BezierAction;
import game.level.GameLevelScreen;
import game.textures.Regions;

/** The monster on the puzzle board; it sits on a type-8 tile, tapped it drops onto hidden tiles. */
public class Monster extends Image {

	public Tile tile;

	public Monster(final GameLevelScreen screen, Tile tile) {
		super(Regions.monster);
		this.tile = tile;
		setSize(tile.getWidth() * 0.8f, tile.getHeight() * 0.8f);
		// placed like GameLevelScreen.setupMonster
		setPosition(tile.getX() + (tile.getWidth() * 0.5f - getWidth() * getScaleX() * 0.407051f), tile.getY() + tile.getHeight() * 0.1f);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Disabled first, so a second tap cannot report the tile again.
				setTouchable(Touchable.disabled);
				// The screen gets the tile before its type is reset.
				screen.onMonsterTapped(Monster.this.tile);
				// its tile is a plain hidden one again, for the hints too
				Monster.this.tile.cell.setType(0);
			}
		});
	}

	/** Hops along an arc to (toX, toY). */
	public void jumpTo(Tile tile, float fromX, float fromY, float toX, float toY) {
		// The tile switches at once; the hop only moves the picture.
		this.tile = tile;
		// Both control points sit one tile height above the higher end, which makes the arc.
		float top = Math.max(fromY, toY) + tile.getHeight();
		BezierAction hop = new BezierAction();
		hop.setDuration(0.5f);
		hop.setInterpolation(Interpolation.pow2Out);
		hop.setStart(fromX, fromY);
		hop.setControl1(fromX, top);
		hop.setControl2(toX, top);
		hop.setEnd(toX, toY);
		addAction(hop);
	}
}
