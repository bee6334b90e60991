/*
 * Holds one level's grid as two layers of rows by columns of ObjectDef cells. Each cell is decoded
 * from a tile gid using gid ranges that must first be set through the GID setters. Setting a cell
 * can also build its game entity or NPC at pixel coordinates derived from the shared MAP_CELL_LEN,
 * which the constructor resets from the fruit texture width. The map also carries star score
 * thresholds, a time value and item weights, whose running sums let generateItem draw a random
 * item index on each call.
 */
package com.valberia.wrocorunnee.map;

import com.valberia.wrocorunnee.board.entity.Blocker;
import com.valberia.wrocorunnee.board.entity.Entity;
import com.valberia.wrocorunnee.board.entity.Fruit;
import com.valberia.wrocorunnee.board.entity.Item;
import com.valberia.wrocorunnee.board.entity.Land;
import com.valberia.wrocorunnee.board.entity.MushRoom;
import com.valberia.wrocorunnee.board.npc.BaseNPC;
import com.valberia.wrocorunnee.board.npc.Bat;
import com.valberia.wrocorunnee.board.npc.Bee;
import com.valberia.wrocorunnee.board.npc.Crow;
import com.valberia.wrocorunnee.board.npc.Eagle;
import com.valberia.wrocorunnee.board.npc.Hedgehog;
import com.valberia.wrocorunnee.board.npc.Pangolin;
import com.valberia.wrocorunnee.board.npc.Snake;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import java.util.Random;

public class LevelMap implements ResConst{

    // Object types
    public static final int     OBJECT_TYPE_FRUIT           = 1;
    public static final int     OBJECT_TYPE_ITEM            = 2;
    public static final int     OBJECT_TYPE_BLOCKER         = 3;
    public static final int     OBJECT_TYPE_LAND            = 0;
    public static final int     OBJECT_TYPE_NPC             = 4;
    
    public static final int     OBJECT_TYPE_NONE            = -1;  

    public static final int     ITEM_BLAST_TYPE_COUNT       = 3;
    // Item indices.
    public static final int     ITEM_BOMB_INDEX             = 3;
    public static final int     ITEM_CLOCK_INDEX            = 4;
    public static final int     ITEM_COIN_INDEX             = 5;
    public static final int     ITEM_CHAIN_THUNDER_INDEX    = 6;
    
    /**
     * Returned by generateItem when the roll lands at or past the last running sum; it lies
     * outside every array index.
     */
    public static final int     ITEM_NULL                   = 999;
    public static final int     ITEM_TYPE_COUNT             = 7;

    public static final String  TAG_TILESET_LAND            = "map_land";
    public static final String  TAG_TILESET_FRUIT           = "map_fruit";
    public static final String  TAG_TILESET_BLOCKER         = "map_blocker";
    public static final String  TAG_TILESET_NPC             = "map_npc";
    public static final String  TAG_TILESET_ITEM            = "map_item";

    public static final String  TAG_SCORE_THRESHOLD         = "StarThreshold";
    public static final String  TAG_ITEM_BLAST_PROBABILITY  = "ItemBlast";
    public static final String  TAG_ITEM_CLOCK_PROBABILITY  = "ItemClock";
    public static final String  TAG_ITEM_COIN_PROBABILITY   = "ItemCoin";
    public static final String  TAG_ITEM_CHAIN_THUNDER_PROBABILITY   = "ItemChainThunder";
    public static final String  TAG_ITEM_BOMB_PROBABILITY   = "ItemBomb";
    public static final String  TAG_TIME                      = "Time";
    
    /**
     * Layer indices, used as the first dimension of mObjects.
     */
    public static final int     LAYER_BACK                  = 0;
    public static final int     LAYER_FRONT                 = 1;
    public static final int     LAYER_COUNT = 2;
    
    
    public static final String  TAG_LAYER_BACK                  = "back";
    public static final String  TAG_LAYER_FRONT                 = "front";
    
    public static final int     NONE                        = -1; 

    /**
     * One generator shared by all maps.
     */
    private static final Random sRandom                     = new Random();

    /**
     * Static and mutable: each LevelMap constructor overwrites it, so ObjectDefs built afterwards,
     * for any map, use the last value set.
     */
    public static int           MAP_CELL_LEN                = 36;

    /**
     * One decoded grid cell: its type, its id within that type's gid range, its position and
     * layer, plus an optional Entity or, for NPCs, a BaseNPC.
     */
    public class ObjectDef {

        public final int      type;
        public final int      id;
        public final int      row;
        public final int      col;
        public final int      layer;
        /**
         * Entity and npc are filled only when bGenerateEntity is true; an NPC cell leaves entity
         * null, and any other cell leaves npc null.
         */
        public Entity         entity;
        public BaseNPC        npc;

        public ObjectDef(final int type,
                         final int id,
                         final int row, final int col,
                         final int layer,
                         final boolean bGenerateEntity) {
            this.type = type;
            this.id = id;
            this.row = row;
            this.col = col;
            this.layer = layer;
            
            // Pixel x is column times the cell length and y is row times it, so with 36, row 2
            // column 3 starts at (108, 72).
            if(bGenerateEntity) {
                switch (type) {
                    case OBJECT_TYPE_LAND:
                        this.entity = new Land(MAP_CELL_LEN * col,
                                               MAP_CELL_LEN * row,
                                               id);
                        break;
    
                    case OBJECT_TYPE_FRUIT:
                        this.entity = new Fruit(MAP_CELL_LEN * col,
                                                MAP_CELL_LEN * row,
                                                id);
    
                        break;
    
                    case OBJECT_TYPE_ITEM:
                        // ITEM_SPRING is the mushroom
                        if (id == ITEM_SPRING) {
                            this.entity = new MushRoom(MAP_CELL_LEN * col, MAP_CELL_LEN * row);
                        } else {
                            this.entity = new Item(MAP_CELL_LEN * col,
                                                   MAP_CELL_LEN * row, id);
                        }
    
                        break;
    
                    case OBJECT_TYPE_BLOCKER:
                        this.entity = new Blocker(MAP_CELL_LEN * col,
                                                  MAP_CELL_LEN * row,
                                                  id);
                        break;
                    case OBJECT_TYPE_NPC:
                        // NPC ids 0 to 6 map to one class each; any other id leaves both entity
                        // and npc null.
                        switch (id) {
                            case 0:
                                this.npc = new Hedgehog(MAP_CELL_LEN * col,
                                        								MAP_CELL_LEN * row);
                                // Moves the NPC down so its bottom sits on the cell's bottom edge:
                                // a cell top of 72, length 36 and height 30 give y = 78. Every NPC
                                // case below applies the same shift.
                                this.npc.setPosition(this.npc.getX(), this.npc.getY() + MAP_CELL_LEN
                                        - this.npc.getHeight());
        						break;

        					case 1:
        					    this.npc = new Crow(MAP_CELL_LEN * col,
        									                	MAP_CELL_LEN * row);
        					    this.npc.setPosition(this.npc.getX(), this.npc.getY() + MAP_CELL_LEN
        									                - this.npc.getHeight());
        						break;

        					case 2:
        					    this.npc = new Bat(MAP_CELL_LEN * col,
        									               MAP_CELL_LEN * row);
        					    this.npc.setPosition(this.npc.getX(), this.npc.getY() + MAP_CELL_LEN
        									                - this.npc.getHeight());
        					    break;

        					case 3:
        					    this.npc = new Snake(MAP_CELL_LEN * col,
        									                 MAP_CELL_LEN * row);
        					    this.npc.setPosition(this.npc.getX(), this.npc.getY() + MAP_CELL_LEN
        									                 - this.npc.getHeight());
        					    break;

        					case 4:
        					    this.npc = new Eagle(MAP_CELL_LEN * col,
        									                 MAP_CELL_LEN * row);
        					    this.npc.setPosition(this.npc.getX(), this.npc.getY() + MAP_CELL_LEN
        					                         - this.npc.getHeight());
        					    break;

        					case 5:
        					    this.npc = new Bee(MAP_CELL_LEN * col,
        									                 MAP_CELL_LEN * row);
        					    this.npc.setPosition(this.npc.getX(), this.npc.getY() + MAP_CELL_LEN
        					                         - this.npc.getHeight());
        					    break;

        					case 6:
        					    this.npc = new Pangolin(MAP_CELL_LEN * col,
        									                       MAP_CELL_LEN * row);
        					    this.npc.setPosition(this.npc.getX(), this.npc.getY() + MAP_CELL_LEN
        									                 - this.npc.getHeight());
        					    break;
                            default:
                                this.entity = null;
                                break;
                        }
                        break;
                    default:
                        this.entity = null;
                        break;
                }
            }
        }
    }
       
    /**
     * Indexed [layer][row][col]; a null cell means empty.
     */
    private ObjectDef[][][]     mObjects;

    private int                 mScoreThreshold1;
    private int                 mScoreThreshold2;
    private int                 mScoreThreshold3;        
    /**
     * Per-item weights out of 1000 used by generateItem, indexed by item index.
     */
    private int                 mItemProbability[]        = new int[ITEM_TYPE_COUNT];   
    /**
     * Running sums of mItemProbability, rebuilt on every setItemProbability call.
     */
    private int                 mItemAccumulate[]       = new int[ITEM_TYPE_COUNT];    
    private int                 mTime;
    
    // GIDs corresponding to each element type.
    private int                 mLandGID                = 0;
    private int                 mFruitGID               = 0;
    private int                 mBlockerGID             = 0;
    private int                 mNPCGID                 = 0;
    private int                 mItemGID                = 0;
    private int                 mRowCount;
    private int                 mColCount;
    
    public LevelMap(int rowCount, int colCount) {
        mRowCount = rowCount;
        mColCount = colCount;
        mObjects = new ObjectDef[LAYER_COUNT][rowCount][colCount];
        
        // Takes the cell length from the fruit texture region's width, so TexLib.instance must
        // provide that region when a map is built.
        MAP_CELL_LEN = TexLib.instance.getTextureRegion(TEX_MAP_FRUIT_OBJECTS).getWidth();
    }
    
    public final int getRowCount() {
        return mRowCount;
    }
  
    public final int getColCount() {
        return mColCount;
    }    
    
    public final int getFruitGID() {
        return mFruitGID;
    }
    
    public final int getLandGID() {
        return mLandGID;
    }
    
    public final int getBlockerGID() {
        return mBlockerGID;
    }
    
    public final int getNPCGID() {
        return mNPCGID;
    }
    
    public final int getItemGID() {
        return mItemGID;
    }

    /**
     * Set an object with the row and col. The ID of the object will be determined based on
     * its gid range.
     * 
     * @param layer The layer index.
     * @param row The row index.
     * @param col The col index.
     * @param gid The gid of the object.
     */
    public final void setObject(final int layer, final int row, final int col, final int gid, final boolean bGenerateEntity) {  
        ObjectDef objectDef = null;        
    		// Ranges are checked in land, fruit, blocker, NPC, item order and decode correctly
    		// only when the start gids ascend in that order. For example, land 1, fruit 10 and
    		// blocker 20 map gid 12 to fruit id 2. A gid below the land start matches no branch,
    		// so null is stored and the cell is cleared.
    		if (gid >= mLandGID && gid < mFruitGID) {
    			objectDef = this.new ObjectDef(OBJECT_TYPE_LAND, gid - mLandGID, row, col,layer,bGenerateEntity);

    		} else if (gid >= mFruitGID && gid < mBlockerGID) {
    			objectDef = this.new ObjectDef(OBJECT_TYPE_FRUIT, gid - mFruitGID, row, col,layer,bGenerateEntity);

    		} else if (gid >= mBlockerGID && gid < mNPCGID) {
    			objectDef = this.new ObjectDef(OBJECT_TYPE_BLOCKER, gid - mBlockerGID, row, col,layer,bGenerateEntity);

    		} else if (gid >= mNPCGID && gid < mItemGID) {
    			objectDef = this.new ObjectDef(OBJECT_TYPE_NPC, gid - mNPCGID, row, col,layer,bGenerateEntity);

    		} else if (gid >= mItemGID) {
    			objectDef = this.new ObjectDef(OBJECT_TYPE_ITEM, gid - mItemGID, row, col,layer,bGenerateEntity);
    		}
    	
    	// An out-of-range layer, row or col throws ArrayIndexOutOfBoundsException; an existing
    	// cell is simply replaced.
    	mObjects[layer][row][col] = objectDef;   		
    }
    
    public final boolean isEmpty(final int layer, final int row, final int col) {
        return mObjects[layer][row][col] == null;
    }

    public final ObjectDef getObjectDef(final int layer, final int row, final int col) {
        return mObjects[layer][row][col];
    }  
    
    public final void removeObjectDef(final int layer, final int row, final int col) {
        mObjects[layer][row][col] = null;
    }     

 // ===========================================================
    // Setters For resource list
    // ===========================================================     
    public final void setLandGID(int v) {
        mLandGID = v;
    }
    
    public final void setFruitGID(int v) {
        mFruitGID = v;
    }
    
    public final void setBlockerGID(int v) {
        mBlockerGID = v;
    }
    
    public final void setNPCGID(int v) {
        mNPCGID = v;
    }
    
    public final void setItemGID(int v) {
        mItemGID = v;
    }
    
    public void setScoreThreshold1(final int v) {
        mScoreThreshold1 = v;        
    }
    
    public int getScoreThreshold1() {
        return mScoreThreshold1;
    }
    
    public void setScoreThreshold2(final int v) {
        mScoreThreshold2 = v;        
    }
    
    public int getScoreThreshold2() {
        return mScoreThreshold2;
    }
    
    public void setScoreThreshold3(final int v) {
        mScoreThreshold3 = v;        
    }
    
    public int getScoreThreshold3() {
        return mScoreThreshold3;
    }        
    
    
    /**
     * A type outside 0 to ITEM_TYPE_COUNT - 1 throws. All sums are recomputed, so weights may be
     * set in any order: weights 100, 50, 0, ... give sums 100, 150, 150, ...
     */
    public void setItemProbability(int type, int v) {
        mItemProbability[type] = v;
        
        mItemAccumulate[0] = mItemProbability[0];
        for(int i=1; i<mItemProbability.length; i++){
            mItemAccumulate[i] = mItemAccumulate[i - 1] + mItemProbability[i]; 
        }        
    }
    
    
    
    public int generateItem() {
        // Rolls 0 to 999 and returns the first index whose running sum exceeds the roll: with sums
        // 100, 150, ... a roll of 120 gives 1.
        final int probability = sRandom.nextInt(1000);
        for(int i = 0; i<mItemAccumulate.length; i++) {            
            if(probability < mItemAccumulate[i]){
                return i;
            }
        }
        
        // Reached when the roll is at least the total weight; with a total of 150, a roll of 500
        // ends here.
        return ITEM_NULL;
    }
    
    public void setTime(final int v) {
        mTime = v;
    }    
    
    public int getTime() {
        return mTime;
    }  
    
    public final void loadEntities() {
        
    }
}
