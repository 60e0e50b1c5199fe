package game.puzzle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import game.data.LevelLayout;
import game.data.Progress;
import game.data.RocketTarget;
import game.level.GameLevelScreen;
import game.rules.GameConfig;

/** The crossword grid of tiles (row 0 at the top) and its bonus features. */
public class PuzzleBoard extends Group {

	public Bomb bomb;
	public GoldPack goldPack;
	public Monster monster;
	public TutorialPrompt activePrompt;

	/**
	 * Package-private; Tile.paint reads them.
	 */
	Color primary, secondary;
	boolean fingerMode;
	/**
	 * Set by build(); revealRandom and revealMultiple need build to have run.
	 */
	private GameLevelScreen screen;
	private final Array<Tile> tiles = new Array<>();

	public void setPrimaryColor(Color color) {
		primary = color;
	}

	public void setSecondaryColor(Color color) {
		secondary = color;
	}

	/**
	 * Rebuilds from scratch: children, tiles and features are dropped, then tiles are laid out and
	 * saved states applied.
	 */
	public void build(LevelLayout layout, GameLevelScreen screen, float maxW, float maxH) {
		this.screen = screen;
		clearChildren();
		tiles.clear();
		bomb = null;
		goldPack = null;
		monster = null;
		// Square tiles that fit both limits: 10 columns in 480 and 8 rows in 320 give 40.
		float size = Math.min(maxW / layout.columns, maxH / layout.rows);
		setSize(layout.columns * size, layout.rows * size);
		for (int r = 0; r < layout.rows; r++) {
			for (int c = 0; c < layout.columns; c++) {
				char letter = layout.letterAt(r, c);
				// A letter of 0 marks an empty grid spot, which gets no tile.
				if (letter != 0) {
					Tile tile = new Tile(this, screen, new Cell(r, c), letter, size);
					// Rows flip so that row 0 gets the top y, (rows - 1) * size.
					tile.setPosition(c * size, (layout.rows - 1 - r) * size);
					tiles.add(tile);
					addActor(tile);
				}
			}
		}
		// saved states after all tiles, so a monster lands above them
		for (int i = 0; i < tiles.size; i++) {
			Tile tile = tiles.get(i);
			int type = Progress.getTileState(tile.cell.getRow(), tile.cell.getColumn());
			// a feature that is done (defused, collected, tapped) does not come back
			if (type == 2 || type == 4 || type == 5 && !Progress.isBombDone() || type == 6 && !Progress.isGoldPackDone()
					|| type == 8 && !Progress.isMonsterDone()) {
				tile.cell.setType(type);
				// Only type 2 gets the fade-in of reveal(); refresh then applies the rest.
				if (type == 2) tile.reveal();
				tile.refresh();
			}
		}
	}

	public Tile tileAt(int row, int col) {
		for (int i = 0; i < tiles.size; i++) {
			Tile tile = tiles.get(i);
			if (tile.cell.getRow() == row && tile.cell.getColumn() == col) return tile;
		}
		// null when no tile is at that spot, such as an empty grid cell.
		return null;
	}

	public Array<Tile> getTiles() {
		return tiles;
	}

	/** A random plain hidden tile without a prompt, other than exclude; null if none. */
	public Tile pickTile(Tile exclude) {
		Array<Tile> free = freeTiles();
		// exclude may be null; random() gives null on an empty list.
		free.removeValue(exclude, true);
		return free.random();
	}

	/**
	 * Up to n distinct random free tiles, or all of them when fewer are free.
	 */
	public Array<Tile> pickTiles(int n) {
		Array<Tile> free = freeTiles();
		free.shuffle();
		free.truncate(n);
		return free;
	}

	public Tile revealRandom(Actor source) {
		Tile tile = pickTile(null);
		if (tile != null) screen.animateRevealTiles(Array.with(tile), source);
		return tile;
	}

	public int revealMultiple(Actor source, int levelIndex) {
		Array<Tile> picked = pickTiles(GameConfig.multiHintCount(levelIndex));
		// Nothing is animated when no tile is free, and 0 is returned.
		if (picked.size > 0) screen.animateRevealTiles(picked, source);
		return picked.size;
	}

	/** The hidden tiles of the target's row (direction 0) or column. */
	public Array<Tile> rocketTiles(RocketTarget target) {
		Array<Tile> line = new Array<>();
		for (int i = 0; i < tiles.size; i++) {
			Tile tile = tiles.get(i);
			// Direction 0 matches on the row; any other value matches on the column.
			int pos = target.direction == 0 ? tile.cell.getRow() : tile.cell.getColumn();
			if (pos == target.line && !tile.isRevealed()) line.add(tile);
		}
		return line;
	}

	public void setFingerMode(boolean on) {
		fingerMode = on;
	}

	/** Hides every tile again and removes the features. */
	public void reset() {
		// The feature actors leave the board; null ones are skipped.
		for (Actor feature : new Actor[] {bomb, goldPack, monster}) {
			if (feature != null) feature.remove();
		}
		// collect() runs while the field still points at the prompt.
		if (activePrompt != null) activePrompt.collect();
		bomb = null;
		goldPack = null;
		monster = null;
		activePrompt = null;
		for (int i = 0; i < tiles.size; i++) {
			Tile tile = tiles.get(i);
			// hide() resets the type and drops the tile's drop, pack, marker and prompt reference.
			tile.hide();
		}
		// back from the exploded bomb's fade-out
		addAction(Actions.fadeIn(0.3f));
		// The saved board state is reset last.
		Progress.resetBoard();
	}

	private Array<Tile> freeTiles() {
		Array<Tile> free = new Array<>();
		for (int i = 0; i < tiles.size; i++) {
			Tile tile = tiles.get(i);
			// Free means type 0 and no prompt assigned.
			if (tile.cell.getType() == 0 && tile.prompt == null) free.add(tile);
		}
		return free;
	}
}
