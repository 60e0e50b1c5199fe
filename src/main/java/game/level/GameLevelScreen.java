/*
 * Runs one level of the word game on a scene2d stage. startLevel builds or reuses the word wheel,
 * header, puzzle board, spinner and item buttons, picks an optional bonus feature and slides
 * everything in. The onEntered runnable then restores the saved streak and reward, shows any
 * pending tutorial, and starts the board and hint timer. Item buttons go through useItem, which
 * pays from stock or coins and otherwise offers a rewarded video. onLevelComplete leads through an
 * optional interstitial and animateOut to showNextPopup, which credits pendingReward. Many steps
 * disable stage touch and re-enable it in a later callback, so the order of callbacks matters.
 */
package game.level;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.wheel.LetterTile;
import app.wheel.Spinner;
import app.wheel.WordWheel;
import game.assets.RewardType;
import game.board.Board;
import game.core.GameState;
import game.data.Level;
import game.data.LevelLayout;
import game.data.Progress;
import game.data.RocketTarget;
import game.effects.BezierAction;
import game.effects.CurveAction;
import game.effects.Easing;
import game.events.GameScreenListener;
import game.header.Header;
import game.hints.AdHintButton;
import game.hints.HintButton;
import game.hints.HintTimer;
import game.hints.RevealBox;
import game.hints.RevealEffect;
import game.items.ItemType;
import game.offers.OfferPopup;
import game.offers.OfferVideoPopup;
import game.panels.BombBanner;
import game.panels.BonusButton;
import game.panels.ProgressBar;
import game.panels.ResultPopup;
import game.panels.ScoreBanner;
import game.popups.ConfirmPopup;
import game.popups.ConnectPopup;
import game.popups.FailPopup;
import game.popups.LoadingPopup;
import game.popups.VideoPopup;
import game.puzzle.FingerPopup;
import game.puzzle.Monster;
import game.puzzle.MonsterDrop;
import game.puzzle.PuzzleBoard;
import game.puzzle.Tile;
import game.puzzle.TutorialPrompt;
import game.rules.GameColors;
import game.rules.GameConfig;
import game.rules.HolidayChecks;
import game.services.Constants;
import game.services.Inventory;
import game.services.LocaleManager;
import game.services.Network;
import game.tutorial.BubbleTutorial;
import game.tutorial.ItemTutorial;
import game.tutorial.SwipeTutorial;
import game.tutorial.Tutorial;
import game.ui.Popup;
import game.ui.RewardListener;
import game.ui.Shake;
import game.ui.Transitions;
import game.util.SharedResources;

/**
 * Implements GameScreenListener so the result popup and the level bar can call back into the
 * screen; both receive this instance through setListener.
 */
public class GameLevelScreen extends BaseGameScreen implements GameScreenListener {
		
	/** The Board used in a level. */
	public Board board;
	/** The Word wheel used in a level. */
	public WordWheel wordWheel;
	/** The Puzzle Board used in a level. */
	private PuzzleBoard puzzleBoard;
	/** The Header used in a level. */
	private Header header; 
	/** The Result popup. */
	private ResultPopup resultPopup;
	/** The Progress bar. */
	public ProgressBar progressBar;
	/** The Score banner. */
	private ScoreBanner scoreBanner;
	/** The Overlay. */
	public Image overlay;
	/** The Shake. */
	public Shake shake;
	/** The Spinner. */
	public Spinner spinner;
	/** The Fail popup. */
	public FailPopup failPopup;
	/** The Connect popup. */
	private ConnectPopup connectPopup; 
	/** The Video popup. */
	private VideoPopup videoPopup;
	/** The Finger popup. */
	private FingerPopup fingerPopup;
	/** The Offer popup. */
	private OfferPopup offerPopup;
	/** The Offer video popup. */
	private OfferVideoPopup offerVideoPopup;
	/** The Bomb banner. */
	private BombBanner bombBanner;
	/** The Reveal Box. */
	private RevealBox revealBox;
	/** The Tutorial prompt. */
	private TutorialPrompt tutorialPrompt;
	/** The delay before the reward overlay. */
	private DelayAction delayAction;
	/** The Runnable action. */
	private RunnableAction runnableAction;
	/** The Sequence action. */
	private SequenceAction sequenceAction;
	/** The Floating text. */
	private Label floatingText;
	/** The Bonus button. */
	public BonusButton bonusButton;
	/** The Shuffle button. */
	private ImageButton shuffleButton;
	/** The Pending reward. */
	public int pendingReward;
	/** The Bonus pending flag. */
	public boolean bonusPending;
	/** The Rotation index. */
	public int rotationIndex;
	
	
	/**
	 * Only passes the game state on; the stage-dependent parts are built later in onShow and
	 * startLevel.
	 */
	public GameLevelScreen(GameState gameState) {
		super(gameState);
	}
	

	/** Reacts to the tutorial prompt. */
	private TutorialPrompt.Listener tutorialListener = new TutorialPrompt.Listener() {
		// Undoes the link made in showTutorialPrompt. It detaches the prompt actor and clears the
		// back-reference on its tile and the board's active prompt. The field is then dropped, so
		// showTutorialPrompt does nothing until createTutorialPrompt makes a new prompt.
		@Override
		public void onRemoved() {
			tutorialPrompt.remove();
			if (tutorialPrompt.tile != null) tutorialPrompt.tile.prompt = null;
			if (puzzleBoard.activePrompt != null) {
				puzzleBoard.activePrompt = null;
			}
			tutorialPrompt = null;
		}
		// showTutorialPrompt disabled touch while the prompt travels, and it comes back here so
		// the bubble's button can be pressed. The first time, a bubble tutorial explains the
		// prompt and start() waits for its completion. Once the tutorial is saved as done, the
		// prompt starts at once.
		@Override
		public void onArrived() {
			// show bubble tutorial before we animate
			stage.getRoot().setTouchable(Touchable.enabled);
			if (!Progress.isPromptTutorialDone()) {
				tutorial = new BubbleTutorial(GameLevelScreen.this);
				tutorial.scale = 1.2f;
				stage.addActor(tutorial);
				tutorial.focusOn(tutorialPrompt, Tutorial.Shape.DISC);
				final BubbleTutorial bubble = (BubbleTutorial)tutorial;
				bubble.setText(LocaleManager.get("ufo_tutorial"));
				bubble.setButtonText(LocaleManager.get("got_it"));
				bubble.setIcon(null);
				tutorial.listener = new Tutorial.Listener() {
					@Override
					public void onComplete() {
						bubble.button.setDisabled(true);
						Progress.setPromptTutorialDone();
						tutorialPrompt.start();
					}
				};
				bubble.setButtonListener(new ChangeListener() {
					@Override
					public void changed(ChangeListener.ChangeEvent event, Actor actor) {
						bubble.listener.onComplete();
						tutorial.dismiss(dismissTutorial, true);
					}
				});
			} else {
				tutorialPrompt.start();
			}
		}
		// Clears only the tile's back-reference; the prompt itself stays alive.
		@Override
		public void onTileLeft(Tile tile) {
			tile.prompt = null;
		}
	};

	/** The Clear bomb. */
	public Runnable clearBomb = new Runnable() {
		// Used by resumeAfterAd on a retry. It removes the bomb's marker from its tile and then
		// the bomb actor, leaving puzzleBoard.bomb null.
		@Override
		public void run() {
			// remove everything added for the bomb
			Tile tile = puzzleBoard.bomb.tile;
			if (tile.bombMarker != null) {
				tile.bombMarker.remove();
				tile.bombMarker = null;
			}
			if (puzzleBoard.bomb != null) {
				puzzleBoard.bomb.remove();
				puzzleBoard.bomb = null;
			}
		}
	};
	
	/** The Ad listener. */
	private RewardListener adListener = new RewardListener() {
		// Result of the rewarded video started from showVideoPopup. A reward clears the board's
		// game-over flag and sets the bomb counter to 5. Without a reward the same video popup is
		// shown again, so the player keeps choosing until they watch a video or let the bomb
		// explode.
		@Override
		public void onReward(boolean rewarded) {
			if (rewarded) {
				// reward
				board.gameOver = false;
				puzzleBoard.bomb.setCounter(5);
			} else {
				// don't reward
				showVideoPopup();
			}
		}
	};
	
	/** The Show fail popup. */
	private Runnable showFailPopup = new Runnable() {
		// Runs as the bomb's explosion callback in explodeBomb, or directly from the zero-counter
		// check in setupBomb. Stage touch is disabled, the popup sits on layer 4, and
		// resumeAfterAd is handed to it as the retry action.
		@Override
		public void run() {
			stage.getRoot().setTouchable(Touchable.disabled);
			failPopup = new FailPopup(stage.getWidth(), stage.getHeight(), GameLevelScreen.this, 
								LocaleManager.get("failed_bomb"), 
								LocaleManager.get("blasted"), 
								LocaleManager.get("retry_bomb"), 
								resumeAfterAd);
			failPopup.setLayer(4);
			stage.addActor(failPopup);
			failPopup.show();
		}
	};
	
	/** The Resume after ad. */
	private Runnable resumeAfterAd = new Runnable() {
		// Retry path once the bomb is gone: the selection is reset, and the saved bomb counter
		// becomes the layout's words(false) count again. The spinner is hidden by setting its
		// alpha to zero, and board input comes back.
		@Override
		public void run() {
			// clean up & display tiles
			clearBomb.run();
			board.resetSelection(false, false);
			Progress.setBombCounter(board.level.layout().words(false).size);
			if (spinner != null) spinner.getColor().a = 0;
			board.enableInput();
		}
	};
	
	/** The Show next popup. */
	private Runnable showNextPopup = new Runnable() {
		// Last step of finishLevel, reached after animateOut. A loading popup left on top of the
		// popups stack is released first. The result popup is built once and reused.
		@Override
		public void run() {
			if (popups.size() > 0) {
				Popup popup = popups.peek();
				if (popup instanceof LoadingPopup) {
					// release the loadscreen
					((LoadingPopup)popup).release();
				}
			}
			if (resultPopup == null) {
				resultPopup = new ResultPopup(GameLevelScreen.this, stage.getWidth(), stage.getHeight());
				resultPopup.setListener(GameLevelScreen.this);
				resultPopup.setOnClose(new Runnable() {
					@Override
					public void run() {
						// Closing goes home after the catalog's last level. Otherwise it refreshes
						// the coin counter from the inventory, re-enables input and hides the
						// popup for the next level.
						if (board.level.index == LocaleManager.catalog.lastLevel) {
							returnHome();
						} else {
							hud.coinCounter.setCoins(Inventory.getCoins());
							board.enableInput();
							resultPopup.remove();
							resultPopup.setVisible(false);
						}
					}
				});
			}
			// then shows the result popup
			stage.addActor(resultPopup);
			resultPopup.setVisible(true);
			resultPopup.getColor().a = 1;
			// Coins are read before showResult and written as coins plus pendingReward afterwards,
			// and the saved reward is zeroed, so the reward is credited once. Example: 120 coins
			// with a pending reward of 25 give 145 and a saved reward of 0. The field itself is
			// zeroed in startLevel.
			int coins = Inventory.getCoins();
			resultPopup.showResult(pendingReward, board.level.index);
			Inventory.setCoins(coins + pendingReward);
			Progress.setReward(0);
			hideProgressBar();
		}
	};
	
	/** The Start hint pulse. */
	private Runnable startHintPulse = new Runnable() {
		// Callback that onEntered hands to HintTimer; it pulses the single hint button when the
		// timer fires.
		@Override
		public void run() {
			singleHintButton.startPulse();
		}
	};


	/** The Show menu. */
	public ChangeListener showMenu = new ChangeListener() {
		// Disables touch so no control acts during the slide-out. A new menu screen opens once the
		// last slide of animateOut has finished.
		@Override
		public void changed(ChangeListener.ChangeEvent event, Actor actor) {
			stage.getRoot().setTouchable(Touchable.disabled);
			animateOut(new Runnable() {
				@Override
				public void run() {
					MenuScreen menu = new MenuScreen(game);
					game.showScreen(menu);
				}
			});
		}
	};
	
	/** The After interstitial. */
	private Runnable afterInterstitial = new Runnable() {
		// Passed to showInterstitial in finishLevel, so the slide-out and the result popup wait
		// until the ad returns.
		@Override
		public void run() {
			animateOut(showNextPopup);
		}
	};
	
	/** The Dismiss tutorial. */
	public Runnable dismissTutorial = new Runnable() {
		// Shared end step of every tutorial dismissal. It drops the tutorial field, which
		// onEntered and the bonus button test, and starts the ad hint timer that onEntered skipped
		// while a tutorial was showing.
		@Override
		public void run() {
			if (tutorial != null) {
				tutorial.remove();
				tutorial = null;
			}
			if (adHintButton != null) adHintButton.startTimer();
		}
	};
	
	/** The On entered. */
	private Runnable onEntered = new Runnable() {
		// Runs as the completion of the last slide-in in animateIn. Order matters: restoreProgress
		// creates the progress bar and loads the streak first. showPendingTutorial then decides
		// whether a tutorial is showing, and that decides whether the hint timer, ad hint timer
		// and ad offer start now.
		@Override
		public void run() {
			hud.coinCounter.getColor().a = 1;
			restoreProgress();
			showPendingTutorial();
			startBoard();
			singleHintButton.stopPulse();
			HintTimer.setCallback(startHintPulse);
			// not when a tutorial is displaying
			if (tutorial == null) {
				HintTimer.setPaused(false);
				if (adHintButton != null) adHintButton.startTimer();
				// The ad offer is skipped on levels where setupBonusFeature chose a bonus feature.
				if (!bonusPending) onAdOffer();
			}
			setButtonsDisabled(false);
			// Touch comes back here, but showTutorialPrompt may disable it again straight away
			// until the prompt arrives.
			stage.getRoot().setTouchable(Touchable.enabled);
			showTutorialPrompt();
		}
	};

	
	/** Finishes the level, showing an interstitial first when one is available. */
	private void finishLevel() {
		// Touch input is disabled only on the interstitial path. afterInterstitial then slides the
		// level out and shows the result popup once the ad finishes.
		if (game.ads != null && game.ads.isInterstitialEnabled()) {
			// Only levels that GameConfig marks get an interstitial, and only when one is ready;
			// every other branch slides out straight to the result popup.
			if (GameConfig.hasInterstitial(board.level.index)) {
				if (game.ads.isInterstitialReady()) {
					// stall showing this popup
					game.ads.showInterstitial(afterInterstitial);
					stage.getRoot().setTouchable(Touchable.disabled);
				} else {
					// no ad to watch
					animateOut(showNextPopup);
				}
			} else {
				// no ad to watch
				animateOut(showNextPopup);
			}
		} else {
			// no ad to watch
			animateOut(showNextPopup);
		}
	}

	/** Slides the level elements in. */
	private void animateIn() {
		// The slide-ins are staggered. With the ad hint button present: the puzzle board at 0.2 s,
		// the ad button at 0.3 s, the rocket, reveal box, single hint and word wheel at 0.4 s,
		// the bonus and multi hint at 0.5 s, and the shuffle and finger buttons at 0.6 s.
		float delay = 0;
		// The coin counter is made fully visible and must still be a child of the hud, because it
		// rides along when the hud moves down from above the stage. Any other parent throws.
		hud.coinCounter.getColor().a = 1;
		hud.coinCounter.setVisible(true);
		if (hud.coinCounter.getParent() != hud)  {
			throw new RuntimeException("a");
		}
		// onShow and startLevel park the hud at y equal to the stage height, so moving it down by
		// its own height brings it just inside the top edge.
		hud.addAction(Actions.moveBy(0, -hud.getHeight(), 0.2f, Easing.enter));
		Transitions.slideIn(puzzleBoard, delay += 0.2f, null);
		
		if (adHintButton != null) Transitions.slideIn(adHintButton, delay += 0.1f, null);
		Transitions.slideIn(rocketButton, delay += 0.1f, null);
		Transitions.slideIn(revealBox, delay, null);
		Transitions.slideIn(singleHintButton, delay, null);
		Transitions.slideIn(wordWheel, delay, null);
		Transitions.slideIn(bonusButton, delay += 0.1f, null);
		Transitions.slideIn(multiHintButton, delay, null);
		Transitions.slideIn(shuffleButton, delay += 0.1f, null);
		// Only the last slide-in carries onEntered, so the level start waits for the whole
		// staggered sequence.
		Transitions.slideIn(fingerHintButton, delay, onEntered);
	}
	
	/** Show Reward overlay after a short delay.
	 * @param onComplete
	 * @param reward
	 */
	public void runRewardSequence(final Runnable onComplete, final int reward) {
		// The delay, runnable and sequence actions are kept in fields and reset before reuse
		// rather than allocated on each call. The 0.3 s delay comes first. The runnable is set
		// again on each call, so the latest onComplete and reward are the ones run.
		if (delayAction == null) delayAction = new DelayAction(); else delayAction.reset();
		delayAction.setDuration(0.3f);
		if (runnableAction == null) runnableAction = new RunnableAction(); else runnableAction.reset();
		if (sequenceAction == null) {
			sequenceAction = new SequenceAction();
		} else {
			sequenceAction.reset();
		}
		runnableAction.setRunnable(new Runnable() {
			@Override
			public void run() {
				showRewardOverlay(onComplete, reward);
			}
		});
		sequenceAction.addAction(delayAction);
		sequenceAction.addAction(runnableAction);
		stage.addAction(sequenceAction);
	}
	
	/** Show Reward overlay.
	 * @param onComplete
	 * @param reward
	 */
	private void showRewardOverlay(final Runnable onComplete, final int reward) {
		// The overlay image is created once and parked invisible on the stage; each call reuses
		// it.
		if (overlay == null) {
			overlay = new Image(RewardType.rewardIcon);
			overlay.setVisible(false);
			stage.addActor(overlay);
		}
		// The icon flies on a cubic curve. It starts at 5% of the width, vertically centred on the
		// progress bar, and ends at the horizontal centre at the hud's middle height. Example:
		// width 720 and a 100-wide icon give sx = 36 and ex = 360 - 50 = 310.
		float width = stage.getWidth();
		float ow = overlay.getWidth() * 0.5f;
		float sx = width * 0.05f;
		float sy = progressBar.getY() + (progressBar.getHeight() - overlay.getHeight()) * 0.5f;
		float ex = width * 0.5f - ow;
		float ey = hud.getY() + hud.getHeight() * 0.5f;
		float c1x, c1y, c2x, c2y;
		// One of two control-point sets is picked at random, so the path varies. The first is a
		// wide arc through a quarter of the width at the progress bar's base. The second is a
		// tighter curve whose controls sit halfway between start and end.
		if (MathUtils.randomBoolean()) {
			c1x = width * 0.25f;
			c1y = progressBar.getY();
			c2x = width * 0.5f;
			// between sy => ey
			c2y = progressBar.getY() + (ey - progressBar.getY()) * 0.5f;
		} else {
			c1x = sx;
			// between sy => ey
			c1y = sy + (ey - sy) * 0.5f;
			// between sx => ex
			c2x = sx + (ex - sx) * 0.5f;
			c2y = ey;
		}
		overlay.setColor(GameColors.rewardOverlay);
		
		CurveAction path = new CurveAction();
		path.setDuration(0.7f);
		path.setInterpolation(Easing.curve);
		path.setStart(sx, sy);
		path.setControl1(c1x, c1y);
		path.setControl2(c2x, c2y);
		path.setEnd(ex, ey);
		
		RunnableAction check = new RunnableAction();
		// On arrival the overlay hides, and the reward is added to pendingReward and saved before
		// the level bar animates. restoreProgress can therefore reload it. Example: pending 10
		// plus reward 5 saves 15. onComplete is passed on to the level bar.
		check.setRunnable(new Runnable() {
			@Override
			public void run() {
				overlay.setVisible(false);
				int newTotal = pendingReward + reward;
				Progress.setReward(newTotal);
				pendingReward = newTotal;
				hud.levelBar.animateReward(pendingReward, onComplete);
			}
		});
		SequenceAction child = new SequenceAction();
		child.addAction(path);
		child.addAction(check);
		overlay.setPosition(sx, sy);
		overlay.setVisible(true);
		overlay.addAction(child);
	}


	/** Attaches the tutorial prompt to a random tile. */
	private void showTutorialPrompt() {
		// Does nothing unless createTutorialPrompt made a prompt for this level. The chosen tile
		// gets cell type 7 and a link to the prompt, and touch stays off until the listener's
		// onArrived. If pickTile returns null, the prompt is never attached.
		if (tutorialPrompt != null) {
			Tile chosen = puzzleBoard.pickTile(null);
			if (chosen != null) {
				chosen.cell.setType(7);
				chosen.prompt = tutorialPrompt;
				stage.getRoot().setTouchable(Touchable.disabled);
				tutorialPrompt.attach(chosen, tutorialListener);
			}
		}
	}

	/** Available Board height.
	 * 
	 * @return
	 */
	private float availableBoardHeight() {
		// Height between the header's top and the bottom of the hud in its on-screen position.
		// Example: stage 1280, hud 100 and header top at 500 give 680.
		return (stage.getHeight() - hud.getHeight()) - (header.getY() + header.getHeight());
	}

	/** Slides the level elements out.
	 * 
	 * @param onComplete
	 */
	private void animateOut(final Runnable onComplete) {
		// The slide-outs start at 0.3 s and step by 0.1 s, in the same order as the slide-ins.
		// onComplete runs after the last one.
		float delay = 0.3f;
		// The progress bar slides out only while its right edge is right of x = 0, that is, while
		// part of it is on screen; hideProgressBar parks it at x = -width.
		if (progressBar != null
				&& progressBar.getX() + progressBar.getWidth() > 0) {
			// attempt moving out if some part is visible
			progressBar.slideOut();
		}
		hud.addAction(Actions.moveBy(0, hud.getHeight(), 0.2f, Easing.exit));
		Transitions.slideOut(puzzleBoard, delay, null);
		if (adHintButton != null) Transitions.slideOut(adHintButton, delay += 0.1f, null);
		Transitions.slideOut(rocketButton, delay += 0.1f, null);
		Transitions.slideOut(revealBox, delay, null);
		Transitions.slideOut(singleHintButton, delay, null); 
		Transitions.slideOut(wordWheel, delay, null);
		// The spinner fades out at the same time as the word wheel it is attached to.
		if (spinner != null) spinner.addAction(Actions.sequence(
										Actions.delay(delay),
										Actions.fadeOut(0.1f)));
		Transitions.slideOut(bonusButton, delay += 0.1f, null); 
		Transitions.slideOut(multiHintButton, delay, null);
		Transitions.slideOut(shuffleButton, delay += 0.1f, null);
		Transitions.slideOut(fingerHintButton, delay, onComplete);
	}


	/** On Show.
	 * 
	 */
	@Override
	public void onShow() {
		// Creates only the pieces that live across levels; the level pieces are made lazily in
		// startLevel. The hud starts at the stage height, off the top, so that animateIn can move
		// it down by its own height.
		super.onShow();
		setupHud();
		// always displays off screen
		hud.setY(stage.getHeight());
		hud.levelBar.setListener(this);
		spinner = new Spinner(game.assets);
		spinner.setVisible(false);
		// the dial covers the stage, the puzzle board too: it takes no touches
		spinner.setTouchable(Touchable.disabled);
		stage.addActor(spinner);
		shake = new Shake();
		// The board gets its back-reference to this screen before any level starts.
		board = new Board();
		board.setScreen(this);
	}
	
	/** Attaches the spinner to the word wheel. */
	private void setupSpinner() {
		// Must run after setupWordWheel, since the spinner targets the wheel, and the wheel takes
		// the level's theme colour.
		if (spinner != null) {
			spinner.setTarget(wordWheel);
			spinner.ensureDial();
		}
		wordWheel.setColor(HolidayChecks.themeColor(board.level.index));
	}
	
	/** Called when the level is complete. */
	public void onLevelComplete() {
		// Stops both hint timers and spins the spinner back to 0 before the ad, slide-out and
		// reward flow of finishLevel.
		stopHintTimer();
		if (adHintButton != null) adHintButton.stopTimer();
		if (spinner != null) spinner.spinTo(0);
		finishLevel();
	}
	
	/** Shows the swipe tutorial. */
	private void showSwipeTutorial() {
		// The tutorial starts fully transparent. Its step 2 is what completeTutorial saves. It is
		// given the wheel's tiles and the layout's words(true) list.
		tutorial = new SwipeTutorial(this, wordWheel);
		tutorial.step = 2;
		stage.addActor(tutorial);
		tutorial.getColor().a = 0;
		tutorial.focusOn(wordWheel, Tutorial.Shape.DISC);
		((SwipeTutorial)tutorial).setWords(wordWheel.tiles, board.level.layout().words(true));
	}

	/** Shows the next pending tutorial, if any. */
	private void showPendingTutorial() {
		// At most one tutorial is shown per call. The bomb, gold pack and monster explanations
		// take precedence in that order, and each returns early. Otherwise the numbered tutorials
		// run only where the saved step and the level index match.
		if (puzzleBoard.bomb != null && !Progress.isBombTutorialDone()) {
			tutorial = new BubbleTutorial(this);
			stage.addActor(tutorial);
			tutorial.scale = 1.3f;
			tutorial.focusOn(puzzleBoard.bomb, Tutorial.Shape.DISC);
			final BubbleTutorial bubble = (BubbleTutorial)tutorial;
			bubble.setText(LocaleManager.get("bomb_tutorial"));
			bubble.setButtonText(LocaleManager.get("got_it"));
			bubble.setIcon(null);
			tutorial.listener = new Tutorial.Listener() {
				@Override
				public void onComplete() {
					bubble.button.setDisabled(true);
					Progress.setBombTutorialDone();
				}
			};
			// The bubble's button marks the feature tutorial done through the listener and then
			// dismisses; dismissTutorial clears the field.
			bubble.setButtonListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					tutorial.listener.onComplete();
					tutorial.dismiss(dismissTutorial, true);
				}
			});
			return;
		}
		if (puzzleBoard.goldPack != null && !Progress.isGoldPackTutorialDone()) {
			tutorial = new BubbleTutorial(this);
			stage.addActor(tutorial);
			tutorial.scale = 1.5f;
			tutorial.focusOn(puzzleBoard.goldPack, Tutorial.Shape.DISC);
			final BubbleTutorial bubble = (BubbleTutorial)tutorial;
			bubble.setText(LocaleManager.get("goldpack_tutorial"));
			bubble.setButtonText(LocaleManager.get("got_it"));
			bubble.setIcon(null);
			tutorial.listener = new Tutorial.Listener() {
				@Override
				public void onComplete() {
					bubble.button.setDisabled(true);
					Progress.setGoldPackTutorialDone();
				}
			};
			bubble.setButtonListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					tutorial.listener.onComplete();
					tutorial.dismiss(dismissTutorial, true);
				}
			});
			return;
		}
		if (puzzleBoard.monster != null && !Progress.isMonsterTutorialDone()) {
			tutorial = new BubbleTutorial(this);
			stage.addActor(tutorial);
			tutorial.scale = 1.3f;
			tutorial.focusOn(puzzleBoard.monster, Tutorial.Shape.DISC);
			final BubbleTutorial bubble = (BubbleTutorial)tutorial;
			bubble.setText(LocaleManager.get("monster_tutorial"));
			bubble.setButtonText(LocaleManager.get("got_it"));
			bubble.setIcon(null);
			tutorial.listener = new Tutorial.Listener() {
				@Override
				public void onComplete() {
					bubble.button.setDisabled(true);
					Progress.setMonsterTutorialDone();
				}
			};
			bubble.setButtonListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					tutorial.listener.onComplete();
					tutorial.dismiss(dismissTutorial, true);
				}
			});
			return;
		}
		// only valid on the first levels
		if (board.level.index > 10) return;
		
		// Each check below pairs one saved step with one level index, so a numbered tutorial
		// appears only on its own level. Example: step 3 on index 2 shows the single hint
		// tutorial, while step 3 on index 5 shows nothing.
		int tutorialStep = Progress.getTutorialStep();
		// progression of tutorials
		if (tutorialStep == 1 && board.level.index == 0) {
			showSwipeTutorial();
		}
		if (tutorialStep == 2 && board.level.index == 1) {
			showShuffleTutorial();
		}
		if (tutorialStep == 3 && board.level.index == 2) {
			showSingleHintTutorial();
		}
		if (tutorialStep == 4 && board.level.index == 3) {
			showFingerHintTutorial();
		}
		if (tutorialStep == 5 && board.level.index == 4) {
			showMultiHintTutorial();
		}
		if (tutorialStep == 6 && board.level.index == 10) {
			showRocketTutorial();
		}
	}
	
	/** Shows the shuffle tutorial. */
	private void showShuffleTutorial() {
		// Item tutorials carry the step that completeTutorial or completeItemTutorial saves when
		// the focused button is pressed. The arrow angle is 180 for buttons on the left edge, such
		// as shuffle and rocket, and 0 for the hint buttons on the right.
		tutorial = new ItemTutorial(this);
		tutorial.step = 3;
		stage.addActor(tutorial);
		tutorial.focusOn(shuffleButton, Tutorial.Shape.DISC);
		tutorial.setArrowAngle(180);
		tutorial.setText(LocaleManager.get("shuffle_tutorial"));
	}
	
	/** Shows the single hint tutorial. */
	private void showSingleHintTutorial() {
		tutorial = new ItemTutorial(this);
		tutorial.step = 4;
		stage.addActor(tutorial);
		tutorial.focusOn(singleHintButton, Tutorial.Shape.DISC);
		tutorial.setArrowAngle(0);
		tutorial.setText(LocaleManager.get("single_random_hint_tutorial"));
	}

	/** Completes a showing item tutorial. */
	private void completeItemTutorial() {
		// Used by the hint and rocket buttons. Only an ItemTutorial is completed, so a bubble
		// tutorial on screen stays until its own button is pressed; completeTutorial, used by
		// shuffle, completes any kind.
		if (tutorial != null && tutorial instanceof ItemTutorial) {
			Progress.completeTutorialStep(tutorial.step);
			tutorial.dismiss(dismissTutorial, true);
		}
		
	}
	
	/** Shows the finger hint tutorial. */
	private void showFingerHintTutorial() {
		tutorial = new ItemTutorial(this);
		tutorial.step = 5;
		stage.addActor(tutorial);
		tutorial.focusOn(fingerHintButton, Tutorial.Shape.DISC);
		tutorial.setArrowAngle(0);
		tutorial.setText(LocaleManager.get("finger_hint_tutorial"));
	}

	/** Completes a showing tutorial. */
	private void completeTutorial() {
		// Saves the showing tutorial's step and dismisses it; with no tutorial it does nothing.
		if (tutorial != null) {
			Progress.completeTutorialStep(tutorial.step);
			tutorial.dismiss(dismissTutorial, true);
		}
	}


	/** Shows the multi hint tutorial. */
	private void showMultiHintTutorial() {
		tutorial = new ItemTutorial(this);
		tutorial.step = 6;
		stage.addActor(tutorial);
		tutorial.focusOn(multiHintButton, Tutorial.Shape.DISC);
		tutorial.setArrowAngle(0);
		tutorial.setText(LocaleManager.get("multi_random_hint_tutorial"));
	}


	/** Shows the rocket tutorial. */
	private void showRocketTutorial() {
		tutorial = new ItemTutorial(this);
		tutorial.step = 7;
		stage.addActor(tutorial);
		tutorial.focusOn(rocketButton, Tutorial.Shape.DISC);
		tutorial.setArrowAngle(180);
		tutorial.setText(LocaleManager.get("rocket_hint_tutorial"));
		// display above reveal box
		revealBox.setZIndex(rocketButton.getZIndex() + 1);
	}



	/** Apply level. */
	private void setupPuzzleBoard(LevelLayout layout) {
		// The board is created once and registered with the Board. Later levels rebuild the same
		// actor with the new layout and colours.
		if (puzzleBoard == null) {
			puzzleBoard = new PuzzleBoard();
			stage.addActor(puzzleBoard);
			board.setPuzzleBoard(puzzleBoard);
		}
		puzzleBoard.setPrimaryColor(HolidayChecks.themeColor(board.level.index));
		puzzleBoard.setSecondaryColor(GameColors.secondaryColor(board.level.index));
		// use all vertical space as padding
		float availableHeight = availableBoardHeight();
		// Leaves a 3% margin on each side. Example: a width of 720 leaves 720 - 43.2 = 676.8 for
		// the board.
		float horizontalPenalty = stage.getWidth() * 0.03f * 2; 
		puzzleBoard.build(layout, this, stage.getWidth() - horizontalPenalty, availableHeight);
		
		// centered
		puzzleBoard.setOrigin(Align.center);
		// Centred horizontally, and vertically within the band above the header; freeHeight equals
		// what availableBoardHeight returns. Example: header top 500, free height 680 and a
		// 600-tall board give y = 540.
		puzzleBoard.setX((stage.getWidth() - puzzleBoard.getWidth()) * 0.5f);
		float headerTop = header.getY() + header.getHeight();
		float freeHeight = (stage.getHeight() - hud.getHeight()) - (header.getY() + header.getHeight());
		puzzleBoard.setY(headerTop + (freeHeight - puzzleBoard.getHeight()) * 0.5f);
		// below the word wheel, below menu
		puzzleBoard.setZIndex(wordWheel.getZIndex() - 1);
		hud.setZIndex(puzzleBoard.getZIndex() + 1);
	}


	/** Apply letters.
	 * 
	 * @param letters
	 */
	private void setupWordWheel(char[] letters) {
		// The letter styles are static and shared by every letter tile, so their font colours are
		// set for the level before the letters are made.
		LetterTile.normalStyle.fontColor = GameColors.letterColor(board.level.index);
		LetterTile.selectedStyle.fontColor = GameColors.selectedLetterColor(board.level.index);
		// Created and placed once: centred, raised 5% of its height in landscape or 10% in
		// portrait, and wired both ways with the Board as listener and owner.
		if (wordWheel == null) {
			wordWheel = new WordWheel();
			wordWheel.setScreen(this);
			wordWheel.setOrigin(Align.center);
			wordWheel.setX((stage.getWidth() - wordWheel.getWidth()) * 0.5f);
			if (Transitions.isLandscape()) {
				wordWheel.setY(wordWheel.getHeight() * 0.05f);
			} else {
				wordWheel.setY(wordWheel.getHeight() * 0.1f);
			}
			
			wordWheel.setListener(board);
			board.setWordWheel(wordWheel);
			stage.addActor(wordWheel);
		}
		wordWheel.setWheelColor(GameColors.wheelColor(board.level.index));
		// Old letters are cleared before the new ones are set, so a reused wheel holds only this
		// level's letters.
		wordWheel.clearAll();
		wordWheel.setWord(letters);
	}
	
	/** Creates and colors the header. */
	private void setupHeader() {
		// Placed once above the word wheel with a gap of 5% of its own height, so it must run
		// after setupWordWheel; the colour is applied again every level.
		if (header == null) {
			header = new Header(this);
			header.setY(wordWheel.getY() + wordWheel.getHeight() + (header.getHeight() * 0.05f));
			stage.addActor(header);
			board.setHeader(header);
		}
		header.setColor(HolidayChecks.themeColor(board.level.index));
	}

	/** Creates the shuffle button. */
	private void setupShuffleButton() {
		// Built once, with its left edge at 3% of the width and level with the wheel's bottom.
		if (shuffleButton == null) {
			shuffleButton = new ImageButton(new TextureRegionDrawable(RewardType.shuffleUp), new TextureRegionDrawable(RewardType.shuffleDown));
			shuffleButton.setOrigin(Align.center);
			shuffleButton.setTransform(true);
			shuffleButton.setX(stage.getWidth() * 0.03f);
			shuffleButton.setY(wordWheel.getY());
			stage.addActor(shuffleButton);
			shuffleButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					// A press completes any showing tutorial, lays out the wheel tiles again and
					// plays the shuffle sound at volume 0.1 unless sound is silenced.
					completeTutorial();
					wordWheel.layoutTiles();
					if (!HolidayChecks.shouldSilence) {
						Sound sfx = game.assets.get("sfx/shuffle.mp3", Sound.class);
						sfx.play(0.1f);
					}
				}
			});
		}
	}

	/** Creates the bomb banner. */
	private void createBombBanner() {
		// Centred and given a z-index above both the wheel and the board. It is not added to the
		// stage here; showBombWarning and onBombDefused add it when needed.
		bombBanner = new BombBanner(this);
		bombBanner.setX((stage.getWidth() - bombBanner.getWidth()) * 0.5f);
		bombBanner.setZIndex(Math.max(wordWheel.getZIndex(), puzzleBoard.getZIndex()) + 1);
	}


	/** Creates the score banner. */
	private void createScoreBanner() {
		// Centred; y places the banner inside the banner texture's height with a 10% lift.
		// Example: a region height of 200 and a banner height of 80 give 20 + 60 = 80.
		scoreBanner = new ScoreBanner();
		scoreBanner.setX((stage.getWidth() - scoreBanner.getWidth()) * 0.5f);
		float bannerY = RewardType.banner.getRegionHeight() * 0.1f + (RewardType.banner.getRegionHeight() - scoreBanner.getHeight()) * 0.5f;
		scoreBanner.setY(bannerY);
		stage.addActor(scoreBanner);
		
	}

	
	/** Picks the bonus feature for every fifth level from level 14 on. */
	private void setupBonusFeature() {
		// bonusPending is cleared first, so that only levels which pick a feature skip the ad
		// offer in onEntered. Qualifying levels are indexes 14, 19, 24 and so on, because (index -
		// 14) % 5 must be 0; index 24 gives 10 % 5 = 0.
		bonusPending = false;
		if (board.level.index >= 14) {
			int idx = board.level.index - 14;
			if (idx % 5 != 0) return;
			// cycle the enabled options, starting after the last used one
			for (int option : GameConfig.bonusFeatures.keySet()) {
				if (GameConfig.bonusFeatures.get(option)) {
					// The search starts after the saved rotation and wraps from the last option
					// back to 0. Example: four options, saved 1 and option 2 disabled give 3;
					// saved 3 wraps to 0.
					rotationIndex = Progress.getBonusRotation();
					if (rotationIndex == GameConfig.bonusFeatures.size()-1) {
						rotationIndex = -1;
					}
					while (true) {
						rotationIndex++;
						if (GameConfig.bonusFeatures.get(rotationIndex)) {
							// enabled option found
							break;
						}
						if (rotationIndex == GameConfig.bonusFeatures.size()-1) {
							rotationIndex = -1;
						}
					}
					// Indexes 0 to 3 select the prompt, the bomb, the gold pack and the monster.
					// bonusPending is set even when the chosen setup places nothing.
					if (rotationIndex == 0) {
						createTutorialPrompt();
					} else if (rotationIndex == 1) {
						setupBomb();
					} else if (rotationIndex == 2) {
						setupGoldPack();
					} else if (rotationIndex == 3) {
						setupMonster();
					}
					bonusPending = true;
					return;
				}
			}
			
		}
	}
	
	/** Creates the tutorial prompt unless it was already used. */
	private void createTutorialPrompt() {
		// Only creates the prompt; showTutorialPrompt attaches it once onEntered runs.
		if (!Progress.isPromptDone()) {
			tutorialPrompt = new TutorialPrompt(this);
		}
	}

	/** Launches a rocket at the next target.
	 * 
	 * @return the target or null if none is available
	 */
	private RocketTarget launchRocket() {
		// Returns null with no side effects when the layout has no rocket target. Otherwise touch
		// is disabled, and the target is marked used and saved before the reveal box flies. The
		// box is lifted above the wheel, so its flight is drawn on top.
		RocketTarget target = board.level.layout().findRocketTarget(puzzleBoard);
		if (target == null) {
			return null;
		}
		stage.getRoot().setTouchable(Touchable.disabled);
		target.used = true;
		Progress.saveRocketTarget(target.index);
		if (revealBox.getZIndex() <= wordWheel.getZIndex()) {
			revealBox.setZIndex(wordWheel.getZIndex() + 1);
		}
		Array<Tile> tiles = puzzleBoard.rocketTiles(target);
		revealBox.launch(tiles, target.direction);
		if (!HolidayChecks.shouldSilence) {
			game.assets.get("sfx/rocket.mp3", Sound.class).play(1.0f);
		}
		return target;
	}



	/** Run sequence for reveal effect.
	 * 
	 * @param tiles
	 * @param source
	 */
	public void animateRevealTiles(final Array<Tile> tiles, Actor source) {
		
		// The tiles are set to cell type 2 and saved at once, before any effect lands, so saved
		// progress already holds them.
		if (!HolidayChecks.shouldSilence) {
			Sound sfx = game.assets.get("sfx/hint.mp3", Sound.class);
			sfx.play(0.5f);
		}
		
		// A tile as the source sends the effects out from the finger hint button instead, and the
		// first tile flashes.
		if (source instanceof Tile) {
			source = fingerHintButton;
			tiles.get(0).flash();
		}
		for (int i = 0; i < tiles.size; i++) {
			final Tile tile = tiles.get(i);
			tile.cell.setType(2);
			Progress.saveTileState(tile.cell.getRow(), tile.cell.getColumn(), 2);
			// each needs a tile effect
			RevealEffect fx = new RevealEffect();
			tile.revealEffect = fx;
			float sx, sy, x, y;
			// Each effect starts centred on the source, subtracting half the effect's width on
			// both axes. It ends centred on the tile's target position, shifted by half the size
			// difference. Example: an effect of 120 and a tile of 80 give an offset of 20.
			sx = source.getX() + source.getWidth() * 0.5f - fx.getWidth() * 0.5f;
			sy = source.getY() + source.getHeight() * 0.5f - fx.getWidth() * 0.5f;
			fx.setPosition(sx, sy);
			Vector2 target = tile.getTargetPosition();
			float offset = (fx.getWidth() - tile.getWidth()) * 0.5f;
			x = target.x - offset;
			y = target.y - offset;
			
			stage.addActor(fx);
			// Drawn just below the single hint button.
			fx.setZIndex(singleHintButton.getZIndex() - 1);

			BezierAction path = new BezierAction();
			path.setDuration(0.7f);
			path.setStart(sx, sy);
			// The first control point equals the start, and the second sits at the stage's centre
			// at the source's height. Each effect leaves slowly (sineIn) and bends toward the
			// middle before reaching its tile.
			path.setControl1(sx, sy);
			path.setControl2(stage.getWidth() * 0.5f, source.getY());
			path.setEnd(x, y);
			path.setInterpolation(Interpolation.sineIn);
			
			// Only the last effect set up resets the hint timer, hands all the tiles to the board
			// and re-enables touch. Every effect takes the same 0.7 s path and 0.05 s fade, so the
			// last lands with the rest.
			final boolean last = i == tiles.size - 1;
			RunnableAction check = new RunnableAction();
			check.setRunnable(new Runnable() {
				@Override
				public void run() {
					tile.reveal();
					tile.refresh();
					tile.setHighlight(null);
					// just takes the fx away
					if (tile.revealEffect != null) {
						tile.revealEffect.stop();
						tile.revealEffect.remove();
						tile.revealEffect = null;
					}
					if (last) {
						resetHintTimer();
						board.revealTiles(tiles);
						stage.getRoot().setTouchable(Touchable.enabled);
					}
				};
			});
			
			SequenceAction child = new SequenceAction(
							path, 
							Actions.fadeOut(0.05f),
							check);
			fx.addAction(child);
		}
		
	}
	
	/** Shows the bomb warning banner. */
	public void showBombWarning() {
		// Returns when the banner is already on the stage, so warnings do not stack. It is placed
		// at the header's middle height and raised above the wheel and board each time.
		if (bombBanner != null && bombBanner.getParent() != null) {
			return;
		}
		if (bombBanner == null) createBombBanner();
		bombBanner.setY(header.getY() + header.getHeight() * 0.5f);
		bombBanner.setZIndex(Math.max(wordWheel.getZIndex(), puzzleBoard.getZIndex()) + 1);
		if (bombBanner.getParent() == null) stage.addActor(bombBanner);
		bombBanner.showWarning(GameColors.bombWarning);
	}

	/** Stops the hint timer and the hint button pulse. */
	public void stopHintTimer() {
		// Stops the pulse and pauses the shared HintTimer; resetHintTimer and onEntered unpause
		// it.
		if (singleHintButton != null) singleHintButton.stopPulse();
		HintTimer.setPaused(true);
	}

	/** Shows the bonus word tutorial. */
	public void showBonusWordTutorial() {
		// No step is set, unlike the numbered item tutorials. Touch is enabled so the bonus button
		// can be pressed; that button's listener marks the tutorial done and dismisses it.
		tutorial = new ItemTutorial(this);
		stage.addActor(tutorial);
		tutorial.focusOn(bonusButton, Tutorial.Shape.DISC);
		tutorial.setArrowAngle(180);
		tutorial.setText(LocaleManager.get("bonus_word_tutorial_1"));
		stage.getRoot().setTouchable(Touchable.enabled);
		tutorial.listener = new Tutorial.Listener() {
			@Override
			public void onComplete() {
				Progress.setBonusWordTutorialDone();
			}
		};
	}

	/** Pays for a finger hint and finishes the finger popup.
	 * 
	 * @param onComplete
	 */
	public void useFingerHint(Runnable onComplete) {
		// Payment for the finger hint, which useItem defers until here. One stock item is used if
		// any is left, otherwise 20 coins. The button shows the stock, which is 0 in the coin
		// case. Example: no stock and 55 coins leave 35 coins.
		stage.getRoot().setTouchable(Touchable.disabled);
		int stock = Inventory.getFingerHints();
		if (stock > 0) {
			stock -= 1;
			Inventory.setFingerHints(stock);
		} else {
			int coins = Inventory.getCoins() - 20;
			Inventory.setCoins(coins);
			hud.coinCounter.setCoins(coins);
		}
		fingerHintButton.setCount(stock);
		fingerPopup.finish(onComplete);
	}

	/** Creates the hint buttons. */
	public void setupHintButtons() {
		// All the buttons are built in this one branch on the first call only; later levels keep
		// them, and updateHintLocks changes just their locks. The prices shown, 10, 30 and 20,
		// match the coin amounts useItem and useFingerHint charge.
		if (singleHintButton == null) {
			BitmapFont font = game.assets.get(Constants.FONT, BitmapFont.class);
			singleHintButton = new HintButton(RewardType.hintUp, RewardType.hintDown, RewardType.hintIcon, font);
			singleHintButton.setOrigin(Align.center);
			singleHintButton.setTransform(true);
			singleHintButton.setX(stage.getWidth() * 0.97f - singleHintButton.getWidth());
			// Right edge at 97% of the width; the button's bottom is 1.35 of its heights below the
			// wheel's top.
			singleHintButton.setY(wordWheel.getY() + wordWheel.getHeight() - singleHintButton.getHeight() * 1.35f);
			singleHintButton.setPrice(10);
			singleHintButton.setCount(Inventory.getSingleHints());
			stage.addActor(singleHintButton);
			singleHintButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					// Each locked hint shows a tooltip naming the one-based level where it opens.
					// Here index 2 is shown as level 3, matching the check below 2.
					if (board.level.index < 2) {
						showTooltip(Align.right, singleHintButton, LocaleManager.format("hint_locked", 3));
						return;
					}
					completeItemTutorial();
					useItem(ItemType.SINGLE_RANDOM_REVEAL);
				}
			});
			ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
			style.up = new TextureRegionDrawable(RewardType.multiHintUp);
			style.down = new TextureRegionDrawable(RewardType.multiHintDown);
			multiHintButton = new HintButton(style, font, RewardType.multiHintIcon);
			multiHintButton.setOrigin(Align.center);
			multiHintButton.setTransform(true);
			multiHintButton.setX(stage.getWidth() * 0.97f - multiHintButton.getWidth());
			// centered between the word wheel top and the single hint button
			float top = wordWheel.getY() + singleHintButton.getHeight();
			float gap = singleHintButton.getY() - top;
			multiHintButton.setY(top + gap * 0.5f - multiHintButton.getHeight() * 0.5f);
			multiHintButton.setPrice(30);
			multiHintButton.setCount(Inventory.getMultiHints());
			stage.addActor(multiHintButton);
			multiHintButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					if (board.level.index < 4) {
						showTooltip(Align.right, multiHintButton, LocaleManager.format("hint_locked", 5));
						return;
					}
					completeItemTutorial();
					useItem(ItemType.MULTI_RANDOM_REVEAL);
				}
			});
			fingerHintButton = new HintButton(RewardType.fingerUp, RewardType.fingerDown, font);
			fingerHintButton.setOrigin(Align.center);
			fingerHintButton.setTransform(true);
			// Lined up using the single hint's width and set level with the wheel's bottom.
			fingerHintButton.setX(stage.getWidth() * 0.97f - singleHintButton.getWidth());
			fingerHintButton.setY(wordWheel.getY());
			fingerHintButton.setPrice(20);
			fingerHintButton.setCount(Inventory.getFingerHints());
			stage.addActor(fingerHintButton);
			fingerHintButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					if (board.level.index < 3) {
						showTooltip(Align.right, fingerHintButton, LocaleManager.format("hint_locked", 4));
						return;
					}
					completeItemTutorial();
					useItem(ItemType.FINGER_REVEAL);
				}
			});
			rocketButton = new HintButton(RewardType.hintUp, RewardType.hintDown, font);
			rocketButton.setOrigin(Align.center);
			rocketButton.setTransform(true);
			rocketButton.setX(stage.getWidth() * 0.03f);
			rocketButton.setY(singleHintButton.getY());
			rocketButton.setPrice(20);
			rocketButton.setCount(Inventory.getRockets());
			stage.addActor(rocketButton);
			// The reveal box rests centred on the rocket button; homeX and homeY keep that spot.
			revealBox = new RevealBox(this);
			revealBox.homeX = rocketButton.getX() + (rocketButton.getWidth() - revealBox.getWidth()) * 0.5f;
			revealBox.homeY = rocketButton.getY() + (rocketButton.getHeight() - revealBox.getHeight()) * 0.5f;
			revealBox.setX(revealBox.homeX);
			revealBox.setY(revealBox.homeY);
			stage.addActor(revealBox);
			rocketButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					if (board.level.index < 10) {
						showTooltip(Align.left, rocketButton, LocaleManager.format("hint_locked", 11));
						return;
					}
					completeItemTutorial();
					useItem(ItemType.ROCKET_REVEAL);
				}
			});
			// Pressing it ends the bonus word tutorial if any tutorial is showing, then opens the
			// offer popup without the video option.
			bonusButton = new BonusButton();
			bonusButton.setOrigin(Align.center);
			bonusButton.setTransform(true);
			positionBonusButton();
			stage.addActor(bonusButton);
			bonusButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					if (tutorial != null) {
						Progress.setBonusWordTutorialDone();
						tutorial.dismiss(dismissTutorial, true);
					}
					showOffer(false);
				}
			});
			// The ad hint button exists only when rewarded video is enabled. An uncharged button
			// offers a video if one is ready, or shows a no-video toast.
			if (game.ads != null && game.ads.isVideoEnabled()) {
				adHintButton = new AdHintButton(this);
				adHintButton.setOrigin(Align.center);
				adHintButton.setX(multiHintButton.getX());
				adHintButton.setY(singleHintButton.getY() + singleHintButton.getHeight() * 1.2f);
				stage.addActor(adHintButton);
				adHintButton.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeListener.ChangeEvent event, Actor actor) {
						if (!adHintButton.isCharged()) {
							if (game.ads.isVideoReady()) {
								offerRewardedVideo(false);
								return;
							}
							showToast(LocaleManager.get("no_video"));
							return;
						}
						adHintButton.useHint();
					}
				});
			}
			// The wheel is raised above the ad hint button. A saved cooldown is resumed only when
			// the ad service reports a video count above 0.
			if (adHintButton != null) {
				wordWheel.setZIndex(adHintButton.getZIndex() + 1);
				long cooldown = Progress.getAdHintTime();
				if (game.ads.getVideoCount() > 0 && cooldown > 0L) {
					adHintButton.setCooldown(cooldown);
				}
			}
		}
	}

	/** Sets up and shows a level.
	 * 
	 * @param level
	 */
	public void startLevel(Level level) {
		// Order matters. The wheel comes first because the header, shuffle and hint buttons are
		// placed from it. The header comes before the board, which fills the space above it, and
		// updateHintLocks needs the hint buttons. The buttons stay disabled until onEntered.
		setButtonsDisabled(true);
		setupWordWheel(level.letters());
		setupHeader();
		setupPuzzleBoard(level.layout());
		setupSpinner();
		setupShuffleButton();
		hud.coinCounter.setExpanded(false);
		// The hud goes back off the top of the stage, so animateIn's move down by its height lands
		// it in place again.
		if (hud.getY() != stage.getHeight()) {
			hud.setY(stage.getHeight());
		}
		// The level bar shows one-based numbers: index 0 is level 1.
		hud.levelBar.setLevel(level.index + 1);
		setupBonusFeature();
		setupHintButtons();
		updateHintLocks();
		// The field is zeroed here, and restoreProgress reloads the saved reward in onEntered.
		pendingReward = 0;
		animateIn();
	}

	/** Asks before returning home. */
	@Override
	protected boolean onBackPressed() {
		// If the base class does not handle the key, a confirmation popup on layer 5 is shown and
		// the key counts as handled. Only the localized "yes" label leads home.
		if (!super.onBackPressed()) {
			ConfirmPopup confirm = new ConfirmPopup(stage.getWidth(), stage.getHeight(), this, 
								LocaleManager.get("confirm"), 
								LocaleManager.get("home_return"), 
								LocaleManager.get("yes"), 
								LocaleManager.get("no"));
			confirm.setLayer(5);
			stage.addActor(confirm);
			confirm.show();
			confirm.setListener(new ConfirmPopup.Listener() {
				@Override
				public void onButton(String label) {
					if (label != null && label.equals(LocaleManager.get("yes"))) {
						returnHome();
					}
				}
			});
			return true;
		}
		return false;
	}

	/** Resets the board, the letters and the progress. */
	public void resetLevel() {
		// Clears the board and the wheel selection, zeroes the streak and picks the bonus feature
		// again for the same level index.
		puzzleBoard.reset();
		wordWheel.resetSelection();
		resetProgress(null);
		setupBonusFeature();
	}

	/** Disables or enables the in-game buttons.
	 * 
	 * @param disabled
	 */
	public void setButtonsDisabled(boolean disabled) {
		// Each control is checked for null because startLevel calls this before setupHintButtons
		// has created the hint buttons on the first level.
		if (hud.menuButton != null) hud.menuButton.setDisabled(disabled);
		if (hud.optionsButton != null) hud.optionsButton.setDisabled(disabled);
		if (hud.coinCounter != null && hud.coinCounter.buyButton != null) hud.coinCounter.buyButton.setDisabled(disabled);
		if (rocketButton != null) rocketButton.setDisabled(disabled);
		if (bonusButton != null) bonusButton.setDisabled(disabled);
		if (shuffleButton != null) shuffleButton.setDisabled(disabled);
		
		if (fingerHintButton != null) fingerHintButton.setDisabled(disabled);
		if (multiHintButton != null) multiHintButton.setDisabled(disabled);
		if (singleHintButton != null) singleHintButton.setDisabled(disabled);
		if (adHintButton != null) adHintButton.button.setDisabled(disabled);
	}

	/** Lets the bomb explode and shows the fail popup afterwards. */
	public void explodeBomb() {
		// The board is told first. The bomb's explosion then runs showFailPopup when it ends,
		// while the puzzle board fades out over 0.5 s.
		if (!HolidayChecks.shouldSilence) {
			game.assets.get("sfx/blast.mp3", Sound.class).play(1.0f);
		}
		board.onBombExploded();
		puzzleBoard.bomb.explode(showFailPopup);
		puzzleBoard.addAction(Actions.fadeOut(0.5f));
	}

	/** Shows the connect popup if there is a connection.
	 * 
	 * @param ids
	 */
	@Override
	public void showConnectPopup(String[] ids) {
		// Without a connection only a toast appears. Non-null ids replace the static item list of
		// ConnectPopup, and the popup is built once and reused.
		if (!Network.instance.isConnected()) {
			showToast(LocaleManager.get("no_connection"));
			return;
		}
		if (ids != null) {
			ConnectPopup.items = ids;
		}
		if (connectPopup == null) {
			connectPopup = new ConnectPopup(stage.getWidth(), stage.getHeight(), this);
		} else {
			connectPopup.setVisible(true);
		}
		stage.addActor(connectPopup);
		connectPopup.show();
	}

	@Override
	public void dispose() {
		// Stops the hint timer before the wheel, the spinner and the shared resources are
		// released, then hands over to the base class.
		stopHintTimer();
		if (wordWheel != null) wordWheel.dispose();
		if (spinner != null) spinner.dispose();
		SharedResources.release();
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		// Only the viewport and camera update; actors keep the positions computed during setup.
		viewport.update(width, height);
		camera.update();
	}

	/** Moves the monster to another tile or removes it if none is left. */
	public void moveMonster() {
		// The next tile is picked, excluding the current one, before the current tile is released.
		// A current tile still of type 8 goes back to type 0 and its saved state is cleared.
		// Without a next tile the monster is removed; otherwise it jumps to the next tile, which
		// is marked type 8 and saved.
		Tile next = puzzleBoard.pickTile(puzzleBoard.monster.tile);
		Tile current = puzzleBoard.monster.tile;
		current.targeted = false;
		if (current.cell.getType() == 8) {
			puzzleBoard.monster.tile.cell.setType(0);
			Progress.clearTileState(puzzleBoard.monster.tile.cell.getRow(), puzzleBoard.monster.tile.cell.getColumn());
		}
		if (next == null) {
			puzzleBoard.monster.remove();
			puzzleBoard.monster = null;
			return;
		}
		puzzleBoard.monster.tile = next;
		next.targeted = true;
		next.cell.setType(8);
		Progress.saveTileState(next.cell.getRow(), next.cell.getColumn(), 8);
		next.refresh();
		float fromX = puzzleBoard.monster.getX();
		float fromY = puzzleBoard.monster.getY();
		// Uses the same placement formula as setupMonster: a fixed fraction of the monster's
		// scaled width sets x, and y sits 10% up the tile.
		float toX = next.getX() + (next.getWidth() * 0.5f - puzzleBoard.monster.getWidth() * puzzleBoard.monster.getScaleX() * 0.407051f);
		float toY = next.getY() + next.getHeight() * 0.1f;
		puzzleBoard.monster.jumpTo(next, fromX, fromY, toX, toY);
	}

	/** Shows an offer popup.
	 * 
	 * @param allowVideo
	 */
	public void showOffer(boolean allowVideo) {
		// Each popup is built once and reused; the video variant also gets the hud.
		if (!allowVideo) {
			if (offerPopup == null) {
				offerPopup = new OfferPopup(stage.getWidth(), stage.getHeight(), this);
			}
			stage.addActor(offerPopup);
			offerPopup.show();
			return;
		}
		if (offerVideoPopup == null) {
			offerVideoPopup = new OfferVideoPopup(stage.getWidth(), stage.getHeight(), this, hud);
		}
		stage.addActor(offerVideoPopup);
		offerVideoPopup.show();
	}

	/** Places the bonus button. */
	public void positionBonusButton() {
		// Left edge at 3% of the width and level with the multi hint button, which must already
		// exist.
		bonusButton.setX(stage.getWidth() * 0.03f);
		bonusButton.setY(multiHintButton.getY());
	}

	/** Resets the streak.
	 * 
	 * @param onComplete
	 */
	public void resetProgress(Runnable onComplete) {
		// Zeroes the streak in the level and in saved progress. onComplete runs after the progress
		// bar's reset, or at once when there is no bar.
		if (spinner != null)  spinner.spinTo(0);
		board.level.streak = 0;
		Progress.setStreak(0);
		if (progressBar != null) {
			progressBar.resetStreak(onComplete);
		} else {
			onComplete.run();
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// HintTimer advances with the frame delta, so it counts only while this screen renders.
		HintTimer.update(delta);
		if (shake.isActive()) {
			Vector2 offset = shake.getOffset();
			// The shake is applied to the stage root first. Then the vector is scaled by
			// Constants.SCALE before it is passed to the spinner's dial shader.
			stage.getRoot().setPosition(offset.x, offset.y);
			offset.x *= Constants.SCALE;
			offset.y *= Constants.SCALE;
			if (spinner != null) spinner.dial.setVectorUniform("u_pos", offset);
		}
	}

	/** Restores the saved progress of the level. */
	private void restoreProgress() {
		createProgressBar();
		int streak = Progress.getStreak();
		if (streak > 0) {
			board.level.streak = streak;
			board.setStreak(streak);
			// The board gets the full saved streak, while the progress bar and spinner get one
			// less. A saved streak of 3 gives 3 to the board and 2 to the bars. A saved streak of
			// 1 leaves the bars untouched.
			streak--;
			if (streak > 0) {
				if (progressBar != null) {
					if (failPopup != null) failPopup.setZIndex(progressBar.getZIndex() + 1);
					progressBar.setStreak(streak);
				}
				if (spinner != null) spinner.start(streak);
			}
		}
		// Reloads the saved board progress and reward; a reward above 0 is shown on the level bar.
		board.setProgress(Progress.getProgress());
		pendingReward = Progress.getReward();
		if (pendingReward > 0) {
			hud.levelBar.setReward(pendingReward);
		}
	}

	/** Starts the board after a short delay. */
	private void startBoard() {
		// The board's onReady runs 0.5 s after entry, as an action on the puzzle board.
		puzzleBoard.addAction(new SequenceAction(Actions.delay(0.5f), Actions.run(board.onReady)));
	}

	/** Uses an item, paying with coins when none is left.
	 * 
	 * @param type
	 */
	private void useItem(final ItemType type) {
		// Touch and the hint timer stop first, and each branch re-enables touch itself when
		// nothing is revealed. Each paid item checks that something can be revealed, then takes
		// one from stock or charges coins; the stock drops only after a successful reveal.
		stage.getRoot().setTouchable(Touchable.disabled);
		stopHintTimer();
		
		boolean success = true;
		int coins = Inventory.getCoins();
		if (type == ItemType.SINGLE_RANDOM_REVEAL) {
			if (puzzleBoard.pickTile(null) == null) {
				stage.getRoot().setTouchable(Touchable.enabled);
				return;
			}
			int stock = Inventory.getSingleHints();
			// With no stock, 10 coins are charged before revealRandom. Example: 25 coins leave 15,
			// while 8 coins fail and lead to the video offer. The count shown becomes the stock,
			// which is 0 in the coin case.
			if (stock == 0) {
				// no tip if not enough coins
				if (coins >= 10) {
					coins -= 10;
					Inventory.setCoins(coins);
					hud.coinCounter.setCoins(coins);
				} else success = false;
			}
			if (success) {
				if (puzzleBoard.revealRandom(singleHintButton) != null) {
					if (stock > 0) {
						stock -= 1;
						Inventory.setSingleHints(stock);
					}
					singleHintButton.setCount(stock);					
				} else {
					stage.getRoot().setTouchable(Touchable.enabled);
				}
			}
			
		} 
		else if (type == ItemType.MULTI_RANDOM_REVEAL) {
			// Checks that pickTiles finds tiles for the level's multi hint count before anything
			// is charged; the coin price is 30.
			if (puzzleBoard.pickTiles(
				GameConfig.multiHintCount(board.level.index)).size == 0) {
				stage.getRoot().setTouchable(Touchable.enabled);
				return;
			}
			int stock = Inventory.getMultiHints();
			if (stock == 0) {
				// no tip if not enough coins
				if (coins >= 30) {
					coins -= 30;
					Inventory.setCoins(coins);
					hud.coinCounter.setCoins(coins);
				} else success = false;
			}
			if (success) {
				if (puzzleBoard.revealMultiple(multiHintButton, board.level.index) > 0) {
					if (stock > 0) {
						stock -= 1;
						Inventory.setMultiHints(stock);
					}
					multiHintButton.setCount(stock);				
				} else {
					stage.getRoot().setTouchable(Touchable.enabled);
				}
			}
		}
		else if (type == ItemType.FINGER_REVEAL) {
			// paid later, when the finger hint is used
			int stock = Inventory.getFingerHints();
			// Only checks that the hint can be paid; useFingerHint charges later. The puzzle board
			// is raised above the popup, so its tiles receive the pick.
			if (stock == 0 && coins < 20) {
				success = false;
			}
			if (success) {
				puzzleBoard.setFingerMode(true);
				if (fingerPopup == null) {
					TextureAtlas atlas = game.assets.get(Constants.UI_ATLAS, TextureAtlas.class);
			
					fingerPopup = new FingerPopup(
								stage.getWidth(), stage.getHeight(), 
								atlas.findRegion("close"), 
								fingerHintButton, 
								puzzleBoard, 
								this);
				}
				fingerPopup.setVisible(true);
				stage.addActor(fingerPopup);
				
				puzzleBoard.setZIndex(fingerPopup.getZIndex() + 1);
				fingerPopup.show();
			}
		}
		else if (type == ItemType.ROCKET_REVEAL) {
			// The target check runs before paying; launchRocket repeats it and reports the same
			// toast if it finds no target.
			if (board.level.layout().findRocketTarget(puzzleBoard) == null) {
				stage.getRoot().setTouchable(Touchable.enabled);
				showToast(LocaleManager.get("not_available_for_rocket"));
				return;
			}
			int stock = Inventory.getRockets();
			if (stock == 0) {
				// no tip if not enough coins
				if (coins >= 20) {
					coins -= 20;
					Inventory.setCoins(coins);
					hud.coinCounter.setCoins(coins);
				} else success = false;
			}
			if (success) {
				if (launchRocket() != null) {
					if (stock > 0) {
						stock -= 1;
						Inventory.setRockets(stock);
					}
					rocketButton.setCount(stock);				
				} else {
					showToast(LocaleManager.get("not_available_for_rocket"));
					stage.getRoot().setTouchable(Touchable.enabled);
				}
			}
		} 
		
		// offer a rewarded video when the item could not be paid
		if (!success) {
			// A failed payment offers a rewarded video only when ads exist and video is enabled;
			// otherwise nothing more happens and touch stays disabled.
			if (game.ads != null && game.ads.isVideoEnabled()) {
				offerRewardedVideo(false);
			}
		}
	}

	/** Shows the score banner.
	 * 
	 * @param score
	 */
	public void showScoreBanner(int score) {
		// A score of 0 or less does nothing; otherwise the banner is created on first use and
		// given the level's theme colour.
		if (score > 0) {
			if (scoreBanner == null) {
				createScoreBanner();
			}
			scoreBanner.applyTheme(HolidayChecks.themeColor(board.level.index));
		}
	}
	
	
	/** Shows the bonus message.
	 * 
	 * @param count
	 */
	public void showBonusMessage(int count) {
		// The banner text depends on the count passed in.
		showBanner(GameColors.bonusTitle, GameColors.bonusText(count));
	}
	
	
	/** Called when the bomb is defused.
	 * 
	 * @param tile
	 */
	public void onBombDefused(Tile tile) {
		// The saved bomb counter is cleared and the defuse is recorded before the animation. The
		// banner is placed at the header's top edge and shows its notice 0.5 s later.
		Progress.clearBombCounter();
		Progress.recordBombDefused();
		puzzleBoard.bomb.defuse();
		
		if (bombBanner == null) createBombBanner();
		if (bombBanner.getParent() == null) stage.addActor(bombBanner);
		bombBanner.setY(header.getY() + header.getHeight());
		DelayAction hold = Actions.delay(0.5f);
		RunnableAction update = Actions.run(new Runnable() {
			@Override
			public void run() {
				bombBanner.showNotice(GameColors.bombDefused, 
							LocaleManager.get("bomb_defused"));
			};
		});
		SequenceAction child = new SequenceAction(hold, update);
		bombBanner.addAction(child);
		
	}

	/** Places the bomb or updates its counter.
	 * 
	 */
	private void setupBomb() {
		// With no bomb yet, a picked tile gets cell type 5 and is refreshed, and the counter
		// starts at the layout's word count. With a bomb present, the saved counter is applied,
		// and a counter of 0 schedules the fail path 0.5 s later.
		if (!Progress.isBombDone()) {
			if (puzzleBoard.bomb == null) {
				Tile chosen = puzzleBoard.pickTile(null);
				if (chosen != null) {
					chosen.cell.setType(5);
					chosen.refresh();
					puzzleBoard.bomb.setCounter(board.level.layout().words(false).size);
					Progress.saveTileState(chosen.cell.getRow(), chosen.cell.getColumn(), 5);
				}
			} else {
				// update number remaining
				int bombCounter = Progress.getBombCounter();
				puzzleBoard.bomb.setCounter(bombCounter);
				if (bombCounter == 0) {
					// trigger a fail condition
					DelayAction hold = Actions.delay(0.5f);
					RunnableAction check = Actions.run(new Runnable() {
						@Override
						public void run() {
							if (game.ads == null) {
								showFailPopup.run();
							} else {
								// A retry through a video is offered only when ads exist and
								// canRetry allows it; otherwise the fail popup follows.
								if (game.ads.canRetry()) {
									// let player try again
									showVideoPopup();
								} else {
									showFailPopup.run();
								}
							}
						};
					});
					SequenceAction child = new SequenceAction(hold, check);
					stage.addAction(child);
				}
			}
			// The bomb's parent moves to z-index rows * columns - 1. Example: a 6 by 5 layout
			// gives 29.
			if (puzzleBoard.bomb != null) {
				puzzleBoard.bomb.getParent().setZIndex(
						board.level.layout().rows * board.level.layout().columns - 1
						);
			}
		}
	}

	/** Awards coins flying from a tile.
	 * 
	 * @param tile
	 * @param amount
	 */
	private void awardCoins(Tile tile, int amount) {
		// Coins are saved at once. The counter's fly-in starts at the tile's centre, converted
		// into the coin counter's coordinates.
		int coins = Inventory.getCoins();
		Inventory.setCoins(coins + amount);
		Vector2 pt = tile.localToActorCoordinates(hud.coinCounter, new Vector2(tile.getWidth() * 0.5f, tile.getHeight() * 0.5f));
		hud.coinCounter.addCoins(amount, pt.x, pt.y, null);
	}


	/** Creates the progress bar. */
	private void createProgressBar() {
		// Built once, hidden, and parked left of the screen at x = -width at the header's height;
		// a video popup, if present, is raised above it.
		if (progressBar == null) {
			progressBar = new ProgressBar(this);
			progressBar.setVisible(false);
			progressBar.setX(-progressBar.getWidth());
			progressBar.setY(header.getY());
			stage.addActor(progressBar);
			if (videoPopup != null) videoPopup.setZIndex(progressBar.getZIndex() + 1);
		}
	}

	/** Places the gold pack or updates its counter. */
	private void setupGoldPack() {
		// The counter starts at the layout's word count when the pack is placed and is reloaded
		// from the saved value afterwards.
		if (!Progress.isGoldPackDone()) {
			if (puzzleBoard.goldPack == null) {
				Tile chosen = puzzleBoard.pickTile(null);
				if (chosen != null) {
					chosen.cell.setType(6);
					chosen.refresh();
					puzzleBoard.goldPack.setCounter(board.level.layout().words(false).size);
					Progress.saveTileState(chosen.cell.getRow(), chosen.cell.getColumn(), 6);
				}
			} else {
				// update number remaining
				int goldPackCounter = Progress.getGoldPackCounter();
				puzzleBoard.goldPack.setCounter(goldPackCounter);
			}
		}
	}

	/** Collects the gold pack on a tile.
	 * 
	 * @param tile
	 */
	public void collectGoldPack(Tile tile) {
		// The coin amount is read before the pack is removed. The label rises 1.5 tile heights
		// over 0.7 s, and after 0.462 s it fades for 0.231 s. It is therefore removed at 0.693 s,
		// just before the rise ends.
		int coins = puzzleBoard.goldPack.getCoins();

		Label.LabelStyle style = new Label.LabelStyle(game.assets.get(Constants.FONT, BitmapFont.class), Color.WHITE);
		floatingText = new Label("+" + coins, style);
		floatingText.setOrigin(Align.bottomLeft);
		
		floatingText.setX(tile.getX() + (tile.getWidth() - floatingText.getWidth()) * 0.5f);
		floatingText.setY(tile.getY() + tile.getHeight());
		puzzleBoard.addActor(floatingText);
		
		MoveByAction rise = Actions.moveBy(0, tile.getHeight() * 1.5f, 0.7f, Interpolation.sineOut);
		floatingText.addAction(rise);
		AlphaAction fade = Actions.fadeOut(0.231f);
		RunnableAction check = Actions.run(new Runnable() { @Override public void run() {
			floatingText.remove();
			floatingText = null;
		}});
		SequenceAction child = new SequenceAction(
						Actions.delay(0.462f), fade, check);
		floatingText.addAction(child);
		
		// The pack and the tile's attachment are marked collected and then detached, and the field
		// goes null before the coins are awarded.
		puzzleBoard.goldPack.collected = true;
		tile.attachment.collected = true;
		puzzleBoard.goldPack.remove();

		puzzleBoard.goldPack = null;
		if (tile.attachment != null) tile.attachment.remove();
		tile.attachment = null;
		
		awardCoins(tile, coins);	
	}

	/** Places the monster or repositions it. */
	private void setupMonster() {
		// A new monster tile gets cell type 8 and is saved. An existing monster is placed over its
		// tile with the same formula as moveMonster and given a z-index equal to the number of
		// tiles.
		if (!Progress.isMonsterDone()) {
			Monster monster = puzzleBoard.monster;
			if (monster == null) {
				Tile chosen = puzzleBoard.pickTile(null);
				if (chosen != null) {
					chosen.cell.setType(8);
					chosen.refresh();
					
					Progress.saveTileState(chosen.cell.getRow(), chosen.cell.getColumn(), 8);
				}
			} else {
				monster.setX(monster.tile.getX() + (monster.tile.getWidth() * 0.5f - monster.getWidth() * monster.getScaleX() * 0.407051f));
				monster.setY(monster.tile.getY() + monster.tile.getHeight() * 0.1f);
				monster.setZIndex(puzzleBoard.getTiles().size);
			}
		}
	}

	/** Removes the monster and sends its drops to hidden tiles.
	 * 
	 * @param tile
	 */
	public void onMonsterTapped(Tile tile) {
		// The monster fades over 0.1 s and is removed only if it is still present. Up to 10 tiles
		// are picked for drops. With none, 1 coin is awarded instead; otherwise the drop is
		// recorded.
		AlphaAction fade = Actions.fadeOut(0.1f);
		RunnableAction remove = Actions.run(new Runnable() {
			@Override
			public void run() {
				if (puzzleBoard.monster != null) {
					puzzleBoard.monster.remove();
					puzzleBoard.monster = null;
				}
			}
		});
		puzzleBoard.monster.addAction(new SequenceAction(fade, remove));
		tile.targeted = false;
		Array<Tile> targets = puzzleBoard.pickTiles(10);
		if (targets.size == 0) {
			awardCoins(tile, 1);
		} else {
			Progress.recordMonsterDrop();
		}
		for (int i = 0; i < targets.size; i++) {
			final MonsterDrop drop = new MonsterDrop();
			puzzleBoard.addActor(drop);
			// Each drop is scaled to 75% of the tile width and centred on the tapped tile; dx and
			// dy hold that centring offset. Example: a tile of 80 and a drop of 100 give a scale
			// of 0.6 and dx = (80 - 60) / 2 = 10.
			drop.setScale(tile.getWidth() * 0.75f / drop.getWidth());
			final float dx = (tile.getWidth() - drop.getWidth() * drop.getScaleX()) * 0.5f;
			final float dy = (tile.getHeight() - drop.getHeight() * drop.getScaleY()) * 0.5f;
			drop.setX(tile.getX() + dx);
			drop.setY(tile.getY() + dy);
			final Tile target = targets.get(i);
			// The target is marked type 4 and saved before the drop flies.
			target.cell.setType(4);
			Progress.saveTileState(target.cell.getRow(), target.cell.getColumn(), 4);
			target.attachDrop(drop);
			MoveToAction move = Actions.moveTo(target.getX() + dx, target.getY() + dy, 0.5f, Interpolation.sineOut);
			RunnableAction land = Actions.run(new Runnable() {
				@Override
				public void run() {
					// move the drop into the target tile
					drop.remove();
					// After reparenting, dx and dy are local to the tile, so the drop keeps the
					// same centred spot.
					drop.setPosition(dx, dy);
					target.addActor(drop);
				}
			});
			drop.addAction(new SequenceAction(move, land));
		}
	}

	/** Collects the tutorial prompt reward.
	 * 
	 * @param tile
	 */
	public void collectPromptReward(Tile tile) {
		// A fixed reward of 15 coins, saved at once and flown from the tile's centre.
		tutorialPrompt.collect();
		Progress.recordPromptCollected();
		int coins = Inventory.getCoins() + 15;
		Inventory.setCoins(coins);
		Vector2 pt = tile.localToActorCoordinates(hud.coinCounter, new Vector2(tile.getWidth() * 0.5f, tile.getHeight() * 0.5f));
		hud.coinCounter.addCoins(15, pt.x, pt.y, null);
	}

	/** Offers a video to defuse the bomb. */
	public void showVideoPopup() {
		// The bomb is paused and set to state 0 while the player decides. Watching needs a ready
		// video; otherwise a toast appears and the popup stays. Declining explodes the bomb. The
		// popup is inserted at popupLayer in the root rather than on top.
		puzzleBoard.bomb.pause();
		puzzleBoard.bomb.setState(0);
		VideoPopup.Listener choice = new VideoPopup.Listener() {
			@Override
			public void onChoice(boolean watch) {
				if (watch) {
					if (!game.ads.isVideoReady()) {
						showToast(LocaleManager.get("no_video"));
						return;
					}
					game.ads.showVideo(adListener);
					return;
				}
				explodeBomb();
			}
		};
		if (videoPopup == null) {
			videoPopup = new VideoPopup(stage.getWidth(), stage.getHeight(), this);
		} else {
			videoPopup.setVisible(true);
		}
		videoPopup.setListener(choice);
		stage.getRoot().addActorAt(popupLayer, videoPopup);
		videoPopup.show();
	}

	/** Locks or unlocks the hint buttons by level. */
	private void updateHintLocks() {
		// Below its unlock index a button is locked, exactly on that index it is unlocked, and
		// above it the button is left as it is. Example: the single hint is locked on indexes 0
		// and 1 and unlocked on 2.
		if (board.level.index < 2) {
			singleHintButton.setLocked(true);
		} else if (board.level.index == 2) {
			singleHintButton.unlock();
		}
		if (board.level.index < 3) {
			fingerHintButton.setLocked(true);
		} else if (board.level.index == 3) {
			fingerHintButton.unlock();
		}
		if (board.level.index < 4) {
			multiHintButton.setLocked(true);
		} else if (board.level.index == 4) {
			multiHintButton.unlock();
		}
		if (board.level.index < 10) {
			rocketButton.setLocked(true);
		} else if (board.level.index == 10) {
			rocketButton.unlock();
		}
	}

	/** Returns to the menu screen. */
	private void returnHome() {
		// Unlike showMenu, there is no slide-out and no touch lock.
		game.showScreen(new MenuScreen(game));
	}

	/** Moves the progress bar off screen. */
	private void hideProgressBar() {
		// Resets the level bar and moves the bar off screen to the left with no animation, so the
		// visibility check in animateOut is false afterwards.
		if (progressBar != null) {
			hud.levelBar.reset();
			progressBar.setX(-progressBar.getWidth());
		}
	}

	public void resetHintTimer() {
		// Restarts the idle count from zero and unpauses it; called after reveals land and after
		// shuffles.
		HintTimer.reset();
		HintTimer.setPaused(false);
	}

	/** The wheel's shuffle has ended: a user action, so the idle hint timer starts again. */
	public void onLayoutFinished() {
		resetHintTimer();
	}
	


}
