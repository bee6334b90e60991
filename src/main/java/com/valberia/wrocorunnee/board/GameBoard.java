/*
 * Acts as the scaled root container for one run: it builds a scene board and a score board in
 * logical (unscaled) coordinates and forwards scaled-down touch coordinates to them. load() resets
 * the board, slides a mission banner down and a shop button up, and must run before
 * hideMissionAndShop(), which reads the banner. Each update polls the scene board, and the first
 * time it reports game over, the board records the score, schedules a delayed collection and posts
 * the failure handler to the update thread. buyItem() drops the shop button, so later presses go
 * to the scene board.
 */
package com.valberia.wrocorunnee.board;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.ui.EntityContainer;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.gamescene.GameLevelScene;
import com.valberia.wrocorunnee.leveldef.Levels;
import com.valberia.wrocorunnee.map.LevelMap;
import com.valberia.wrocorunnee.utils.Preference;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;
import com.mobclick.android.MobclickAgent;
import com.openfeint.api.resource.Achievement;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class GameBoard extends EntityContainer implements Scene.IOnSceneTouchListener, ResConst {
    /**
     * Shared by the slide-in and slide-out of both the banner and the shop button, in seconds.
     */
    private static final float MISSION_BANNER_ANIMATION_DURATION = 0.8f;
    /**
     * Set by the constructor, so it points at the most recently built board.
     */
    public static GameBoard instance = null;
    /**
     * Latch so game-over handling runs once per load; clear() resets it.
     */
    private boolean mIsGameOver = false;
    /**
     * Posted once when the game ends; when null, nothing is posted.
     */
    private Runnable mOnLevelFailedHandle = null;
    private Sprite mMissionBanner = null;
    private Sprite mShopButton = null;
    private final float mScaleFactor;
    private final float mLogicWidth;
    private final float mLogicHeight;
    private final SceneBoard mSceneBoard;
    private final ScoreBoard mScoreBoard;

    public GameBoard(float pWidth, float pHeight) {
        super(0.0f, 0.0f, pWidth, pHeight);
        instance = this;
        this.mScaleFactor = GameApp.sScaleFactor;
        // Scaling this container lets children sized in logical units fill the real screen.
        setScale(this.mScaleFactor);
        // Child boards work in unscaled (logical) coordinates.
        this.mLogicWidth = pWidth / this.mScaleFactor;
        this.mLogicHeight = pHeight / this.mScaleFactor;
        // For example, a 480 by 320 board with factor 1.5 gives both child boards 320 by about
        // 213.3.
        this.mSceneBoard = new SceneBoard(this.mLogicWidth, this.mLogicHeight);
        this.mScoreBoard = new ScoreBoard(this.mLogicWidth, this.mLogicHeight);
    }

    public final boolean isGameOver() {
        return this.mIsGameOver;
    }

    public final void setOnLevelFailedHandle(Runnable handle) {
        this.mOnLevelFailedHandle = handle;
    }

    /**
     * Reports the score board's distance, not its score field, which onGameOver() uses instead.
     */
    public final int getScore() {
        return this.mScoreBoard.getDist();
    }

    public final int getCoinCount() {
        return this.mScoreBoard.getCoinCount();
    }

    public final void addScore(int score) {
        this.mScoreBoard.addScore(score);
    }

    public final ScoreBoard getScoreBoard() {
        return this.mScoreBoard;
    }

    public final void setDist(int distInMeter) {
        this.mScoreBoard.setDist(distInMeter);
    }

    @Override // com.valberia.appext.ui.EntityContainer
    protected void onDrawContents(GL10 pGL, Camera pCamera) {
    }

    @Override // com.valberia.appext.ui.EntityContainer
    protected void onUpdateContents(float pSecondsElapsed) {
        // Game over is found by polling every frame, not by a callback from the scene board.
        checkGameStatus();
    }

    @Override // org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Converts to logical space, where the shop button and scene board live; a touch at x 300
        // with factor 1.5 becomes 200.
        float touchX = pSceneTouchEvent.getX() / this.mScaleFactor;
        float touchY = pSceneTouchEvent.getY() / this.mScaleFactor;
        switch (pSceneTouchEvent.getAction()) {
            // A press opens the shop only while the game has not started and the button is still
            // present, and otherwise passes it to the scene board as a touch-down.
            case TouchEvent.ACTION_DOWN:
                if (!this.mSceneBoard.isGameStarted() && this.mShopButton != null && this.mShopButton.contains(touchX, touchY)) {
                    // Requires GameLevelScene.instance to be set before the player can press here.
                    GameLevelScene.instance.showShopDialog();
                    MobclickAgent.onEvent(GameApp.instance, "enter_shop");
                    break;
                } else {
                    this.mSceneBoard.onTouchEvent(true, touchX, touchY);
                    break;
                }
            // A release goes to the scene board as a touch-up; every other action is ignored but
            // still reported as handled.
            case TouchEvent.ACTION_UP:
                this.mSceneBoard.onTouchEvent(false, touchX, touchY);
                break;
        }
        // Every action is reported as consumed, including ignored ones.
        return true;
    }

    public final void load(LevelMap mapConfig, Levels levels, int[] levelSceneColIndex) {
        // Must come first so a reload starts with a cleared latch, zero score and no leftover
        // entities.
        clear();
        this.mSceneBoard.load(mapConfig, levels, levelSceneColIndex);
        CoinBox coinbox = GameApp.instance.getCoinBox();
        this.mScoreBoard.setCoin(coinbox.getCoinCount());
        // The score board starts fully transparent.
        this.mScoreBoard.setAlpha(0.0f);
        TextureRegion texMission = TexLib.instance.getTextureRegion(TEX_TEXT_MISSION);
        this.mMissionBanner = new Sprite(0.0f, 0.0f, texMission, TexLib.instance.getVertexBuffer(texMission.getWidth(), texMission.getHeight()));
        // The banner is centered and starts just above the top edge; a 200-wide banner on a
        // 320-wide board gets x 60 and slides down to y 3.
        this.mMissionBanner.setPosition((this.mLogicWidth - this.mMissionBanner.getWidth()) / 2.0f, -this.mMissionBanner.getHeight());
        this.mMissionBanner.addShapeModifier(new MoveYModifier(MISSION_BANNER_ANIMATION_DURATION, this.mMissionBanner.getY(), 3.0f));
        TextureRegion texShop = TexLib.instance.getTextureRegion(TEX_BT_SHOP);
        this.mShopButton = new Sprite(0.0f, 0.0f, texShop, TexLib.instance.getVertexBuffer(texShop.getWidth(), texShop.getHeight()));
        // The button starts just below the bottom edge and slides up until its bottom meets the
        // board's bottom.
        this.mShopButton.setPosition((this.mLogicWidth - this.mShopButton.getWidth()) / 2.0f, this.mLogicHeight);
        this.mShopButton.addShapeModifier(new MoveYModifier(MISSION_BANNER_ANIMATION_DURATION, this.mShopButton.getY(), this.mLogicHeight - this.mShopButton.getHeight()));
        // Insertion order sets drawing order, so the shop button is drawn above everything else.
        addEntity(this.mSceneBoard);
        addEntity(this.mScoreBoard);
        addEntity(this.mMissionBanner);
        addEntity(this.mShopButton);
    }

    public final void checkGameStatus() {
        // The latch keeps this from repeating on later frames, since the scene board keeps
        // reporting game over.
        if (this.mSceneBoard.isGameOver() && !this.mIsGameOver) {
            this.mIsGameOver = true;
            onGameOver();
            if (this.mOnLevelFailedHandle != null) {
                // Posting defers the handler to the update thread instead of running it inside
                // this update.
                GameApp.instance.runOnUpdateThread(this.mOnLevelFailedHandle);
            }
        }
    }

    public final void hideMissionAndShop() {
        // Stops any slide-in still running so it does not fight the slide-out; the banner is null
        // if load() has not run.
        this.mMissionBanner.clearShapeModifiers();
        this.mMissionBanner.addShapeModifier(new MoveYModifier(MISSION_BANNER_ANIMATION_DURATION, this.mMissionBanner.getY(), -this.mMissionBanner.getHeight(), new IShapeModifier.IShapeModifierListener() {
            @Override // org.anddev.andengine.entity.shape.modifier.IShapeModifier.IShapeModifierListener
            public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
                // The banner is detached only after it has fully left the screen.
                GameBoard.this.removeEntity(GameBoard.this.mMissionBanner);
            }
        }));
        // The button is already null if buyItem() ran.
        if (this.mShopButton != null) {
            this.mShopButton.clearShapeModifiers();
            this.mShopButton.addShapeModifier(new MoveYModifier(MISSION_BANNER_ANIMATION_DURATION, this.mShopButton.getY(), this.mLogicHeight, new IShapeModifier.IShapeModifierListener() {
                @Override // org.anddev.andengine.entity.shape.modifier.IShapeModifier.IShapeModifierListener
                public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
                    GameBoard.this.removeEntity(GameBoard.this.mShopButton);
                }
            }));
        }
    }

    public void updateOneGameAchievement() {
        if (GameApp.instance.isOpenFeintInitialized()) {
            // Each check counts one game only; the three unlocks run only when OpenFeint is
            // initialized and pass no callback.
            if (this.mSceneBoard.getHurtTimesInOneGame() >= 100) {
                new Achievement("1413882").unlock(null);
            }
            if (this.mSceneBoard.getKilledEnemiesInOneGame() >= 50) {
                new Achievement("1413772").unlock(null);
            }
            if (this.mSceneBoard.isCrocoTravelAchievementActivated()) {
                new Achievement("1413682").unlock(null);
            }
        }
    }

    public final void buyItem(int index) {
        this.mSceneBoard.buyItem(index);
        // Nulling the button makes the touch handler skip the shop branch, so later presses go to
        // the scene board.
        removeEntity(this.mShopButton);
        this.mShopButton = null;
        String sItem = null;
        // Only the five shop items are reported to analytics; other indices still go to the
        // scene board but are not logged.
        switch (index) {
            case ITEM_MAGNETIC_IRON:
                sItem = "ITEM_MAGNETIC_IRON";
                break;
            case ITEM_SUPER_MAN:
                sItem = "ITEM_SUPER_MAN";
                break;
            case ITEM_HOT_PEPPER:
                sItem = "ITEM_HOT_PEPPER";
                break;
            case ITEM_RUNNER_BLAST:
                sItem = "ITEM_RUNNER_BLAST";
                break;
            case ITEM_HEART:
                sItem = "ITEM_HEART";
                break;
        }
        if (sItem != null) {
            // The event label is the prefix plus the item name, for example "item-ITEM_HEART".
            MobclickAgent.onEvent(GameApp.instance, "buy_item", "item-" + sItem);
        }
    }

    public final void updateCoinCount() {
        CoinBox coinbox = GameApp.instance.getCoinBox();
        // Re-reads the coin box so the display matches coins changed elsewhere, such as by a
        // purchase.
        this.mScoreBoard.setCoin(coinbox.getCoinCount());
    }

    private void clear() {
        this.mIsGameOver = false;
        this.mScoreBoard.resetScore();
        clearManagedEntities();
    }

    private void onGameOver() {
        // Adds the score board's score, not the distance, to the stored total.
        Preference.addFruitsEatenNum(this.mScoreBoard.getScore());
        // A garbage collection is requested two seconds after game over.
        addShapeModifier(new DelayModifier(2.0f, new IShapeModifier.IShapeModifierListener() {
            @Override // org.anddev.andengine.entity.shape.modifier.IShapeModifier.IShapeModifierListener
            public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
                System.gc();
            }
        }));
    }
}
