/*
 * Runs the in-game playfield: it owns three parallax background scenes, an object layer built from
 * the level map, the runner, a life bar and short-lived effects, and positions them all from the
 * runner's horizontal distance on each update. load sets up a game by creating the runner and
 * object layer and picking the first level's scene, and it can be called again to restart.
 * onUpdateContents scrolls the layers, reports the reached map column to GameBoard and starts a
 * cross-fade whenever the runner passes the next level's start column. Touches either fire a
 * bought item or go to the runner, and coin pickups launch coins that fly to the ScoreBoard's coin
 * icon.
 */
package com.valberia.wrocorunnee.board;

import com.valberia.appext.ui.EntityContainer;
import com.valberia.wrocorunnee.board.bg.ObjectsLayer;
import com.valberia.wrocorunnee.board.bg.ParallaxLayer;
import com.valberia.wrocorunnee.board.bg.ParallaxScene;
import com.valberia.wrocorunnee.board.runner.BaseRunner;
import com.valberia.wrocorunnee.board.runner.CrocoRunner;
import com.valberia.wrocorunnee.control.Coin;
import com.valberia.wrocorunnee.control.LifeStatus;
import com.valberia.wrocorunnee.effects.JumpCloud;
import com.valberia.wrocorunnee.effects.PraiseText;
import com.valberia.wrocorunnee.leveldef.Levels;
import com.valberia.wrocorunnee.map.LevelMap;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class SceneBoard extends EntityContainer implements ResConst {
  private static final float ANIMATION_COIN_MOVE_PACE = 0.075f;
  private static final float CHAIN_BONUS_FONT_SCALE_FACTOR = 0.8f;
  private static final int MAX_CHAIN_BONUS_TEXT_COUNT = 4;

  private static final int SCENE_SNOW = 0;
  private static final int SCENE_FOREST = 1;
  private static final int SCENE_DESERT = 2;
  private static final int SCENE_COUNT = 3;
  private static final float FADE_IN_FADE_OUT_DELAY = 1.5f;

  /**
   * Set by the constructor, so it refers to the most recently constructed board.
   */
  public static SceneBoard instance = null;

  private int mCurrentScene;
  private Levels mLevels;

  private BaseRunner mRunner = null;
  private ParallaxScene mActiveScene = null;
  private ParallaxScene mNextScene = null;
  private ObjectsLayer mObjectsLayer = null;

  private LifeStatus mLifeStatus = null;

  private Sprite mItemButton = null;

  private ParallaxScene[] mScenes = null;

  /**
   * One reusable text per chain level; showing a level re-initialises the same instance rather
   * than creating a new one.
   */
  private final PraiseText[] mTextChainBonus = new PraiseText[MAX_CHAIN_BONUS_TEXT_COUNT];

  /**
   * Start column of each level, indexed like mLevels; an entry is compared with the runner's
   * current map column.
   */
  private int[] mLevelSceneColIndex = null;
  private int mActiveLevelIndex = 0;
  private boolean mSwitchToNextScene = false;

  /**
   * Map width in pixels; a runner distance beyond it counts as game over.
   */
  private float mMaxDist = 0f;

  /**
   * One-shot flag, set when a transition into the desert scene starts and cleared when it is read.
   */
  private boolean mCrocoTravelAchievement = false;

  public SceneBoard(final float pWidth, final float pHeight) {
    super(0f, 0f, pWidth, pHeight);
    instance = this;

    mScenes = new ParallaxScene[SCENE_COUNT];

    mScenes[SCENE_SNOW] = new ParallaxScene(mWidth, mHeight);
    mScenes[SCENE_SNOW].addParallaxEntity(new ParallaxLayer(-0.1f,
        TEX_BG_2_1_B, TEX_BG_2_2_B));
    mScenes[SCENE_SNOW].addParallaxEntity(new ParallaxLayer(-0.5f, TEX_BG_2_1_F,
        TEX_BG_2_2_F));

    mScenes[SCENE_FOREST] = new ParallaxScene(mWidth, mHeight);
    mScenes[SCENE_FOREST].addParallaxEntity(new ParallaxLayer(-0.1f,
        TEX_BG_1_1_B, TEX_BG_1_2_B));
    mScenes[SCENE_FOREST].addParallaxEntity(new ParallaxLayer(-0.5f,
        TEX_BG_1_1_F, TEX_BG_1_2_F));

    mScenes[SCENE_DESERT] = new ParallaxScene(mWidth, mHeight);
    mScenes[SCENE_DESERT].addParallaxEntity(new ParallaxLayer(-0.1f,
        TEX_BG_3_1_B, TEX_BG_3_2_B));
    mScenes[SCENE_DESERT].addParallaxEntity(new ParallaxLayer(-0.5f,
        TEX_BG_3_1_F, TEX_BG_3_2_F));

    mLifeStatus = new LifeStatus();
    // Centred horizontally, with its top at mHeight minus 1.1 times its height, e.g. board height
    // 480 and bar height 40 give y = 436.
    mLifeStatus.setPosition((mWidth - mLifeStatus.getWidth()) / 2f,
        mHeight - mLifeStatus.getHeight() * 1.1f);

    for (int i = 0, SIZE = mTextChainBonus.length; i < SIZE; i++) {
      // The chain-bonus texture ids are consecutive, so entry i uses TEX_TEXT_CHAIN_BONUS_2X + i.
      mTextChainBonus[i] = new PraiseText(0f, 0f,
          TexLib.instance.getTextureRegion(TEX_TEXT_CHAIN_BONUS_2X + i));
    }
  }

  public final boolean isGameOver() {
    // False before load; afterwards true when the runner reports game over or has run past the
    // map's last column.
    return mRunner != null && (mRunner.isGameOver() || mRunner.getDistX() > mMaxDist);
  }

  public final boolean isGameStarted() {
    // Reads mRunner directly, so load must have run first.
    return mRunner.isRunning();
  }

  public int getHurtTimesInOneGame() {
    return mRunner.getHurtTimesInOneGame();
  }

  public int getKilledEnemiesInOneGame() {
    return mObjectsLayer.getKilledEnemiesInOneGame();
  }

  public boolean isCrocoTravelAchievementActivated() {
    // Read-and-clear, so each desert transition is reported only once.
    final boolean bRet = mCrocoTravelAchievement;
    mCrocoTravelAchievement = false;
    return bRet;
  }

  @Override
  protected void onDrawContents(final GL10 pGL, final Camera pCamera) {
    // The next scene is drawn first so that the fading active scene is drawn over it during a
    // transition.
    if (mNextScene != null)
      mNextScene.onDraw(pGL, pCamera);
    if (mActiveScene != null)
      mActiveScene.onDraw(pGL, pCamera);
  }

  @Override
  protected void onUpdateContents(final float pSecondsElapsed) {
    if (mActiveScene != null) {
      mActiveScene.onUpdate(pSecondsElapsed);
      mActiveScene.setParallaxValue(mRunner.getDistX());
      // The object layer moves left by exactly the distance run, while the parallax scenes receive
      // the same distance as their parallax value.
      mObjectsLayer.setPosition(-mRunner.getDistX(), mObjectsLayer.getY());
      mObjectsLayer.checkRunner(mRunner);

      final int MAP_CELL_LEN = TexLib.instance.getTextureRegion(TEX_MAP_FRUIT_OBJECTS)
          .getWidth();
      // Column reached is the distance divided by the cell width, e.g. distX 1000 with 64-pixel
      // cells gives column 15.
      final int colIndex = (int) mRunner.getDistX() / MAP_CELL_LEN;
      GameBoard.instance.setDist(colIndex);

      final int nextLevelIndex = mActiveLevelIndex + 1;
      // At most one level is advanced per update, and only while a later level exists whose start
      // column has been reached.
      if (nextLevelIndex < mLevels.getLevelCount() && colIndex >= mLevelSceneColIndex[nextLevelIndex]) {
        mActiveLevelIndex = nextLevelIndex;
        final int nextSceneIndex = mLevels.getLevel(mActiveLevelIndex).getSceneIndex();
        // The scene changes only if the new level uses a different scene and the index is within
        // the scene array.
        if (nextSceneIndex != mCurrentScene && nextSceneIndex < SCENE_COUNT) {
          mCurrentScene = nextSceneIndex;
          mNextScene = mScenes[nextSceneIndex];
          mNextScene.addShapeModifier(new FadeInModifier(FADE_IN_FADE_OUT_DELAY));
          // Both fades last 1.5 s; the scenes are swapped only once the active scene's fade-out
          // finishes and sets mSwitchToNextScene.
          mActiveScene
              .addShapeModifier(new FadeOutModifier(FADE_IN_FADE_OUT_DELAY,
                  new IShapeModifier.IShapeModifierListener() {
                    @Override
                    public void onModifierFinished(
                        final IModifier<IShape> pModifier, final IShape pItem) {
                      mSwitchToNextScene = true;
                    }
                  }));
          if (nextSceneIndex == SCENE_DESERT)
            mCrocoTravelAchievement = true;
        }
      }

      mLifeStatus.setProgressPercent(mRunner.getLifePercent());
    }

    if (mNextScene != null) {
      mNextScene.onUpdate(pSecondsElapsed);
      mNextScene.setParallaxValue(mRunner.getDistX());
      // The swap happens after both scenes have been updated for this frame; the next scene then
      // becomes the only active one.
      if (mSwitchToNextScene) {
        mActiveScene = mNextScene;
        mNextScene = null;
        mSwitchToNextScene = false;
      }
    }
  }

  public boolean onTouchEvent(final boolean isOnTouch, final float x, final float y) {
    if (mRunner != null) {
      // A press inside the item button fires the item whose id is stored in the button's z-index
      // and removes the button; the touch is still passed to the runner afterwards.
      if (isOnTouch && mItemButton != null && mItemButton.contains(x, y)) {
        mObjectsLayer.fireItem(mItemButton.getZIndex(), mRunner, null);
        removeEntity(mItemButton);
        mItemButton = null;
      }

      mRunner.onTouch(isOnTouch);
    }
    // Always reports the touch as handled.
    return true;
  }

  public final void load(final LevelMap levelMap, final Levels levels,
      final int[] levelSceneColIndex) {
    // Clearing entities and any pending transition lets load restart a game on the same board.
    clearManagedEntities();
    mItemButton = null;
    mNextScene = null;
    mSwitchToNextScene = false;

    // The runner starts two tile widths from the left edge and 2.5 tile heights up from the
    // bottom.
    mRunner = new CrocoRunner(
        TexLib.instance.getTiledTextureRegion(TEX_RUNNER_CROCO).getTileWidth() * 2,
        mHeight - TexLib.instance.getTiledTextureRegion(TEX_RUNNER_CROCO).getTileHeight()
            * 2.5f);

    // Every scene is reset, not only the one that will be shown.
    for (int i = 0; i < SCENE_COUNT; ++i) {
      mScenes[i].reset();
    }
    mLevels = levels;
    mLevelSceneColIndex = levelSceneColIndex;
    mActiveLevelIndex = 0;
    mCurrentScene = mLevels.getLevel(mActiveLevelIndex).getSceneIndex();
    // If the first level's scene index is out of range, mActiveScene keeps its earlier value.
    if (mCurrentScene < SCENE_COUNT)
      mActiveScene = mScenes[mCurrentScene];

    final int MAP_CELL_LEN = TexLib.instance.getTextureRegion(TEX_MAP_FRUIT_OBJECTS).getWidth();
    // For example, 200 columns of 64-pixel cells give a maximum distance of 12800.
    mMaxDist = levelMap.getColCount() * MAP_CELL_LEN;

    mObjectsLayer = new ObjectsLayer(mWidth, mHeight, levelMap);
    // Shifts the layer so the map's bottom row lines up with the board's bottom, e.g. 10 rows of
    // 64 pixels on a 480-high board give y = -160.
    mObjectsLayer
        .setPosition(0f, -(levelMap.getRowCount() * MAP_CELL_LEN - mHeight));

    mLifeStatus.reset();

    addEntity(mObjectsLayer);

    addEntity(mLifeStatus);

    addEntity(mRunner);
  }

  public final void addJumpCloudEffect(final float x, final float y) {
    // Only y is shifted by the object layer's offset; x is used as given.
    final JumpCloud jumpCloud = new JumpCloud(x, mObjectsLayer.getY() + y);
    jumpCloud.setOnFinishedHandle(new Runnable() {
      @Override
      public void run() {
        // The effect removes itself from the board once its animation has finished.
        removeEntity(jumpCloud);
      }
    });

    addEntity(jumpCloud);
  }

  public void showChainBonus(final int times) {
    // times is clamped into 0..3, so any value of 3 or more shows the last text, e.g. times 5 uses
    // index 3.
    final PraiseText text = mTextChainBonus[MathUtils.bringToBounds(0,
        MAX_CHAIN_BONUS_TEXT_COUNT - 1, times)];
    text.setScale(CHAIN_BONUS_FONT_SCALE_FACTOR);
    final float x = (this.getWidth() - text.getWidthScaled()) / 2f;
    // Centred horizontally and placed 60 percent of the way down the free vertical space.
    final float y = (this.getHeight() - text.getHeightScaled()) * 0.6f;
    text.init(x, y, CHAIN_BONUS_FONT_SCALE_FACTOR);

    // The text is removed after 2 s.
    text.addShapeModifier(new DelayModifier(2f, new IShapeModifier.IShapeModifierListener() {
      @Override
      public void onModifierFinished(final IModifier<IShape> pModifier, final IShape pItem) {
        removeEntity(text);
      }
    }));
    addEntity(text);

    ResLib.instance.playSound(SOUND_SPEED_ACCEL);
  }

  public final void onItemCoin(final BaseSprite itemCoin, final int coinCount) {
    final ScoreBoard scoreBoard = GameBoard.instance.getScoreBoard();
    for (int i = 0; i < coinCount; ++i) {
      // Coins start 0.1 s apart, e.g. three coins start at 0, 0.1 and 0.2 s, and each one computes
      // its path only when it starts, using the layer's offset at that moment.
      addShapeModifier(new DelayModifier(i * 0.1f, new IShapeModifier.IShapeModifierListener() {
        @Override
        public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
          final Coin coin = new Coin();

          final float fromX = SceneBoard.this.mObjectsLayer.getX() + itemCoin.getX()
              + (itemCoin.getWidth() - coin.getWidth()) / 2f;
          final float fromY = SceneBoard.this.mObjectsLayer.getY() + itemCoin.getY()
              + (itemCoin.getHeight() - coin.getHeight()) / 2f;
          // The score board's coin position is converted into this board's coordinates by
          // subtracting this board's position.
          final float toX = scoreBoard.getCoinPosX() - SceneBoard.this.mX;
          final float toY = scoreBoard.getCoinPosY() - SceneBoard.this.mY;

          final float dist = (float) Math.sqrt((fromX - toX) * (fromX - toX)
              + (fromY - toY) * (fromY - toY));
          // Flight time is 0.075 s per item height of distance, e.g. 400 pixels with a 40-pixel
          // item gives 0.75 s.
          final float duration = ANIMATION_COIN_MOVE_PACE
              * (dist / itemCoin.getHeight());

          coin.setPosition(fromX, fromY);

          final IShapeModifier.IShapeModifierListener listener = new IShapeModifier.IShapeModifierListener() {
            @Override
            public void onModifierFinished(final IModifier<IShape> pModifier,
                final IShape pItem) {
              // Each arriving coin adds exactly one to the count and plays the coin sound.
              removeEntity(coin);
              scoreBoard.addCoin();

              ResLib.instance.playSound(SOUND_COIN_ADDED);
            }
          };
          // Fly to the score board coin and fade out, while shrinking
          coin.addShapeModifier(new ParallelShapeModifier(listener, new SequenceShapeModifier(
              new MoveModifier(duration, fromX, toX, fromY, toY), new FadeOutModifier(0.2f)),
              new ScaleModifier(duration, coin.getScaleX(), 0.8f)));
          addEntity(coin);
        }
      }));
    }
  }

  public final void buyItem(final int id) {
    final TextureRegion texItem = TexLib.instance.getTextureRegion(TEX_MAP_ITEM_OBJECTS + id);
    // Only one item button is kept; buying again removes the earlier one.
    removeEntity(mItemButton);
    // The new button is placed from its unscaled size: x = mWidth - 1.8 × width, y = 2 × height.
    mItemButton = new Sprite(0f, 0f, texItem, TexLib.instance.getVertexBuffer(
        texItem.getWidth(), texItem.getHeight()));
    mItemButton.setScale(1.5f);
    mItemButton.setPosition(mWidth - mItemButton.getWidth() * 1.8f,
        mItemButton.getHeight() * 2f);

    // The item id is carried in the z-index and read back when fired
    mItemButton.setZIndex(id);

    // Blinks without end: 0.3 s fade-out followed by 0.3 s fade-in.
    mItemButton.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
        new FadeOutModifier(0.3f), new FadeInModifier(0.3f))));

    addEntity(mItemButton);
  }
}
