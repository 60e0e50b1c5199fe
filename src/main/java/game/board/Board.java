package game.board;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import app.wheel.WordWheel;
import game.data.Level;
import game.data.LevelLayout;
import game.data.Progress;
import game.header.Header;
import game.level.GameLevelScreen;
import game.puzzle.PuzzleBoard;
import game.puzzle.Tile;
import game.services.Inventory;
import game.services.LocaleManager;
import game.tutorial.SwipeTutorial;
import game.words.WordListener;

/** Runs a level: checks the words swiped on the wheel, fills the crossword, saves progress. */
public class Board implements WordListener {
	/** A streak reward each time the bar fills: this many words in a row after the first. */
	public static final int STREAK_STEP = 3;
	public static final int STREAK_REWARD = 10;

	public Level level;
	public boolean gameOver;
	public PuzzleBoard puzzleBoard;
	/**
	 * Until replaced, being ready just opens input.
	 */
	public Runnable onReady = this::enableInput;
	private GameLevelScreen screen;
	private WordWheel wordWheel;
	private Header header;
	private boolean inputEnabled;
	private boolean complete;

	/** Loads the saved level and has the screen start it. */
	public void setScreen(GameLevelScreen screen) {
		this.screen = screen;
		start(Progress.getLevel());
	}

	public void setPuzzleBoard(PuzzleBoard puzzleBoard) {
		this.puzzleBoard = puzzleBoard;
	}

	public void setWordWheel(WordWheel wordWheel) {
		this.wordWheel = wordWheel;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	private void start(int index) {
		level = LocaleManager.catalog.get(index);
		complete = false;
		// Input stays off after start until enableInput runs.
		inputEnabled = false;
		screen.setBackground(index);
		screen.startLevel(level);
		screen.bonusButton.setCount(Progress.getBonusWords().size());
		if (screen.bonusPending) Progress.setBonusRotation(screen.rotationIndex);
	}

	/** The next level, after the result popup. */
	public void nextLevel() {
		// Saving the new index first drops the old level's l_ state before it starts.
		Progress.setLevel(level.index + 1);
		start(level.index + 1);
	}

	public void enableInput() {
		inputEnabled = true;
		gameOver = false;
		wordWheel.setTouchable(Touchable.enabled);
	}

	public void resetSelection(boolean keepWord, boolean animate) {
		wordWheel.resetSelection();
		header.setWord("");
	}

	public void onBombExploded() {
		gameOver = true;
		inputEnabled = false;
	}

	/** The saved streak, already set on the level by the screen. */
	public void setStreak(int streak) {
		level.streak = streak;
	}

	/** Fills the saved found words again, without rewards. */
	public void setProgress(Array<String> found) {
		// Restores tiles without streak, bomb or collect effects, and may end the level at once.
		for (LevelLayout.Entry e : level.layout().entries) {
			if (found.contains(e.word, false)) {
				for (Tile t : tilesOf(e)) {
					if (!t.isRevealed()) showTile(t);
				}
			}
		}
		checkComplete();
	}

	@Override
	public void onWordChanged(String word) {
		header.setWord(word);
	}

	@Override
	public void onWordSubmitted(String word) {
		// The selection is cleared even when input is closed, so the wheel never keeps a word.
		resetSelection(false, false);
		if (!inputEnabled || gameOver || complete) return;
		LevelLayout.Entry entry = null;
		// If a word appears twice in the layout, the last entry wins.
		for (LevelLayout.Entry e : level.layout().entries) if (e.word.equals(word)) entry = e;
		if (entry != null) {
			// A word already found is ignored: no streak, bomb or gold-pack count.
			if (!isFound(entry)) foundWord(entry);
		} else if (level.bonusWords.contains(word, false)) {
			bonusWord(word);
		} else {
			screen.shake.start();
			screen.resetProgress(null);
		}
	}

	private void foundWord(LevelLayout.Entry entry) {
		// Checked before anything is saved: at zero the word is neither stored nor revealed.
		if (bombCountDown()) return;
		Progress.addFoundWord(entry.word);
		Array<Tile> revealed = new Array<>();
		for (Tile t : tilesOf(entry)) {
			if (!t.isRevealed()) {
				// Type 1 is set unconditionally, overwriting any other type on unrevealed tiles.
				t.cell.setType(1);
				// the found word restores it: a drop or the monster saved here must not come back
				Progress.clearTileState(t.cell.getRow(), t.cell.getColumn());
				revealed.add(t);
			}
		}
		level.streak++;
		Progress.setStreak(level.streak);
		// the bars count the words in a row after the first, as the screen's restore does
		int run = level.streak - 1;
		// Streak 4 gives run 3, which fills the bar and earns the reward; streak 1 gives run 0 and
		// no bar update.
		if (run > 0) {
			if (screen.progressBar != null) screen.progressBar.setStreak(run);
			if (screen.spinner != null) screen.spinner.spinTo(run);
		}
		screen.showScoreBanner(run);
		// a full bar earns the reward; a level this word completes ends once the reward has landed
		boolean reward = run > 0 && run % STREAK_STEP == 0;
		// With a reward, completion is checked in the reward's callback instead of at the end.
		if (reward) screen.runRewardSequence(this::checkComplete, STREAK_REWARD);
		if (level.index == 0 && screen.tutorial instanceof SwipeTutorial) {
			Progress.completeTutorialStep(2);
			screen.tutorial.dismiss(screen.dismissTutorial, true);
		}
		// Gold pack and monster count every found word before its tiles are revealed.
		countDown();
		// Each tile is shown before collect so that isRevealed holds when its features are taken.
		for (Tile t : revealed) {
			showTile(t);
			collect(t);
		}
		if (!reward) checkComplete();
	}

	/** The bomb counts one word down; at zero it goes off, the word is kept out and true is returned. */
	private boolean bombCountDown() {
		if (puzzleBoard.bomb == null) return false;
		// Floored at 0 so a missing counter still reads 0, not -1.
		int left = Math.max(0, Progress.getBombCounter() - 1);
		puzzleBoard.bomb.setCounter(left);
		// At 2 or 1 left, the bomb warns instead.
		if (left == 0) {
			// a video may give it 5 more words
			if (screen.game.ads != null && screen.game.ads.canRetry()) screen.showVideoPopup();
			else screen.explodeBomb();
		} else if (left <= 2) {
			screen.showBombWarning();
		}
		return left == 0;
	}

	/** The gold pack counts one word down; the monster moves on. */
	private void countDown() {
		if (puzzleBoard.goldPack != null) {
			int left = Math.max(0, Progress.getGoldPackCounter() - 1);
			puzzleBoard.goldPack.setCounter(left);
		}
		if (puzzleBoard.monster != null) screen.moveMonster();
	}

	private void bonusWord(String word) {
		if (Progress.getBonusWords().contains(word)) return;
		Progress.addBonusWord(word);
		int count = Progress.getBonusWords().size();
		screen.bonusButton.setCount(count);
		screen.showBonusMessage(count);
		if (!Progress.isBonusWordTutorialDone()) screen.showBonusWordTutorial();
	}

	/** Tiles revealed by a hint: their features are collected and any word they finish is found. */
	public void revealTiles(Array<Tile> tiles) {
		for (Tile t : tiles) collect(t);
		for (LevelLayout.Entry e : level.layout().entries) {
			// Words a hint completed are saved too, but they bring no streak.
			if (isFound(e) && !Progress.getProgress().contains(e.word, false)) Progress.addFoundWord(e.word);
		}
		checkComplete();
	}

	/** What a revealed tile carried: a defused bomb, the gold pack, the prompt's coins, a drop's coin. */
	private void collect(Tile t) {
		// Only revealing the bomb's own tile defuses it. Clearing the field stops a second defuse.
		if (puzzleBoard.bomb != null && puzzleBoard.bomb.tile == t) {
			screen.onBombDefused(t);
			puzzleBoard.bomb = null;
		}
		// Any attached tile counts while a gold pack is on the board.
		if (t.attachment != null && puzzleBoard.goldPack != null) {
			Progress.recordGoldPackCollected();
			screen.collectGoldPack(t);
		}
		if (t.prompt != null) screen.collectPromptReward(t);
		if (t.drop != null) {
			t.drop.remove();
			// Cleared so collecting the same tile again pays no second coin.
			t.drop = null;
			Inventory.setCoins(Inventory.getCoins() + 1);
			screen.hud.coinCounter.setCoins(Inventory.getCoins());
		}
	}

	private void showTile(Tile t) {
		// Non-zero types are kept; only type 0 is raised.
		if (t.cell.getType() == 0) t.cell.setType(1);
		t.reveal();
		t.refresh();
	}

	private void checkComplete() {
		for (LevelLayout.Entry e : level.layout().entries) if (!isFound(e)) return;
		// The guard makes onLevelComplete fire once, even when both setProgress and the reward
		// callback check.
		if (!complete) {
			complete = true;
			inputEnabled = false;
			screen.onLevelComplete();
		}
	}

	private boolean isFound(LevelLayout.Entry e) {
		for (Tile t : tilesOf(e)) if (!t.isRevealed()) return false;
		return true;
	}

	private Array<Tile> tilesOf(LevelLayout.Entry e) {
		Array<Tile> tiles = new Array<>();
		for (int i = 0; i < e.word.length(); i++) {
			// Vertical words step down the rows and horizontal ones across the columns, starting
			// at row and column.
			tiles.add(puzzleBoard.tileAt(e.vertical ? e.row + i : e.row, e.vertical ? e.column : e.column + i));
		}
		return tiles;
	}
}
