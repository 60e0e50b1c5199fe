/*
 * A Sprite with public fields holding motion, size, colour, age and shape settings; setRegion is
 * its only added behaviour.
 */
package app.wheel;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ShapedSprite extends Sprite {

  public float offsetX = 0f;
  public float offsetY = 0f;
  public float rotation = 0f;
  public float speed = 0f;
  public float minSize;
  public float maxSize;
  public float growth;
  public float scaleX = 1f;
  public float scaleY = 1f;
  public float alpha = 1f;
  public float radius;
  public float tint = 1f;
  public float pivotX = 1f;
  public float pivotY = 1f;
  public boolean filled;
  public int sides;
  public float age = 0.0f;
  public Shape shape;

  public ShapedSprite() {
  }

  public ShapedSprite(TextureRegion region) {
    super(region);
  }

  @Override
  public void setRegion(TextureRegion region) {
    super.setRegion(region);
    // Puts the sprite at 0,0 with the region's pixel width and height, so changing the region
    // drops any earlier position and size.
    setBounds(0.0f, 0.0f, region.getRegionWidth(), region.getRegionHeight());
  }

  public enum Shape {
    DISC, STAR, STRIPE
  }
}
