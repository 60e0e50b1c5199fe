package game.words;

/** Told about the word built on the wheel. */
public interface WordListener {

	/**
	 * There are two separate calls: one for the word while it changes, one for the submitted word.
	 */
	void onWordChanged(String word);

	void onWordSubmitted(String word);
}
