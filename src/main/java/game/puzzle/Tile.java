/*
 * Renders one letter cell of the puzzle board and keeps its look and features in step with the
 * cell type. refresh() reads the type: 1 or 2 shows the letter, and 4, 5, 6 or 8 creates a drop,
 * the board's bomb, the board's gold pack or the board's monster, each only if it does not exist
 * yet. paint() chooses the background tint: an explicit highlight first, then the board's primary
 * colour when the letter is visible, otherwise the secondary. In finger mode, tapping a hidden
 * tile that does not hold the monster asks the screen to spend a finger hint and reveal it.
 */
package game.puzzle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import game.hints.RevealEffect;
import game.level.GameLevelScreen;
import game.textures.Regions;
import game.util.SharedResources;

/** One letter cell of the puzzle board; its look follows cell.getType(). */
public class Tile extends Group {

	public final Cell cell;
	public final char letter;
	public TutorialPrompt prompt;
	public Actor bombMarker;
	public RevealEffect revealEffect;
	public boolean targeted;
	public GoldPack attachment;
	public MonsterDrop drop;

	private final PuzzleBoard board;
	private final GameLevelScreen screen;
	private final Image background;
	private final Label label;
	private Color highlight;

	public Tile(final PuzzleBoard board, final GameLevelScreen screen, Cell cell, char letter, float size) {
		this.board = board;
		this.screen = screen;
		this.cell = cell;
		this.letter = letter;
		setSize(size, size);
		setOrigin(Align.center);
		background = new Image(Regions.tile);
		background.setBounds(size * 0.04f, size * 0.04f, size * 0.92f, size * 0.92f);
		addActor(background);
		label = new Label(String.valueOf(letter), SharedResources.labelStyle());
		// Scales the font so the letter is about 60% of the tile height: a 50-unit tile with a
		// 20-unit line height gives a scale of 1.5.
		label.setFontScale(size * 0.6f / SharedResources.font.getLineHeight());
		label.setAlignment(Align.center);
		label.setSize(size, size);
		// The letter stays hidden until reveal() or a revealed type, and paint() uses this
		// visibility to choose the colour.
		label.setVisible(false);
		addActor(label);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// finger hint; the monster's tile is left to the monster
				if (board.fingerMode && !isRevealed() && (board.monster == null || board.monster.tile != Tile.this)) {
					screen.useFingerHint(() -> screen.animateRevealTiles(Array.with(Tile.this), Tile.this));
				}
			}
		});
		paint();
	}

	public boolean isRevealed() {
		// Only types 1 and 2 count as revealed; every other type, including the feature types, is
		// hidden.
		return cell.getType() == 1 || cell.getType() == 2;
	}

	public void flash() {
		addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1, 1, 0.15f)));
	}

	/** Shows the letter (visual only). */
	public void reveal() {
		label.setVisible(true);
		// Alpha starts at 0 so the letter fades in over 0.3 s.
		label.getColor().a = 0;
		label.addAction(Actions.fadeIn(0.3f));
		paint();
	}

	/** Applies the cell type: revealed look, or creates the feature of a bomb, gold pack, monster or drop tile. */
	public void refresh() {
		switch (cell.getType()) {
		case 1:
		case 2:
			label.setVisible(true);
			break;
		case 4:
			if (drop == null) {
				drop = new MonsterDrop();
				// Scales the drop to 75% of the tile width, then centres it using the scaled size.
				drop.setScale(getWidth() * 0.75f / drop.getWidth());
				drop.setPosition((getWidth() - drop.getWidth() * drop.getScaleX()) * 0.5f, (getHeight() - drop.getHeight() * drop.getScaleY()) * 0.5f);
				addActor(drop);
			}
			break;
		case 5:
			// The bomb and monster belong to the board, so only the first tile refreshed with that
			// type creates one, and later tiles keep the existing actor.
			if (board.bomb == null) {
				board.bomb = new Bomb(this);
				addActor(board.bomb);
			}
			break;
		case 6:
			if (attachment == null) {
				attachment = board.goldPack = new GoldPack(this);
				addActor(attachment);
			}
			break;
		case 8:
			targeted = true;
			if (board.monster == null) {
				board.monster = new Monster(screen, this);
				// The monster is added to the board, not the tile, so it places itself from the
				// tile's position within the board.
				board.addActor(board.monster);
			}
			break;
		}
		paint();
	}

	public void setHighlight(Color color) {
		highlight = color;
		paint();
	}

	/** Stage coordinates of the tile's bottom-left corner. */
	public Vector2 getTargetPosition() {
		return localToStageCoordinates(new Vector2());
	}

	public void attachDrop(MonsterDrop drop) {
		this.drop = drop;
	}

	/** Back to a plain hidden tile without features. */
	void hide() {
		cell.setType(0);
		label.setVisible(false);
		// Removes only the tile's own actors; the board's bomb and monster are left in place.
		for (Actor a : new Actor[] {drop, attachment, bombMarker}) {
			if (a != null) a.remove();
		}
		drop = null;
		attachment = null;
		bombMarker = null;
		prompt = null;
		targeted = false;
		highlight = null;
		paint();
	}

	private void paint() {
		background.setColor(highlight != null ? highlight : label.isVisible() ? board.primary : board.secondary);
	}
}
