/*
 * Steps a paint's color filter through per-frame saturation and brightness percentages. start arms
 * the timer; each nextFrame call made after the interval advances the index, and initPaint uses
 * getArray to multiply a saturation matrix by a brightness matrix and sets the result as the
 * paint's filter. getPaint returns null unless playing.
 */
package xyj.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class PicColorMatrixAni{
	private static final int MIDDLE_VALUE=100;
	
  private Paint paint = new Paint();
  private ColorMatrix colorMatrix = new ColorMatrix();

  public float[] arraySat;//饱和度矩阵
  
  public float[] arrayLum;//亮度矩阵
  
  //每帧的饱和度和亮度值
  private int[][] values;

  //上次切换帧的时间
  public long lastTime;

  //当前动画索引
  private int currentIndex;

  //动画播放标志位
  private boolean isStarting;

  public PicColorMatrixAni(int[][] values){
    setValues(values);
  }

  //将饱和矩阵和亮度矩阵组合成一个
  private float[] getArray(float[] sat, float[] lum){
    // Multiplies sat by lum as 5x5 matrices whose implicit last row is 0,0,0,0,1, so brightness is
    // applied first and saturation second.
    float[] returnArray = new float[20];
    int index = 0;
    //每行5个元素
    for(int i = 0; i < 20; i += 5){
    	
    	
      for(int j = 0; j < 4; j++)        {
        returnArray[index] = sat[0 + i] * lum[j + 0] + sat[1 + i] * lum[j + 5] + sat[2 + i] * lum[j + 10] +
                              sat[3 + i] * lum[j + 15];
        index++;
      }
      
      // The offset column also adds sat's own offset, which comes from that implicit 1.
      returnArray[index] = sat[0 + i] * lum[4] + sat[1 + i] * lum[9] + sat[2 + i] * lum[14] + sat[3 + i] * lum[19] + sat[4 + i];

      index++;
    }
    return returnArray;
  }

  //设置饱和度
  private float setSaturation(int value){
    // Because setValues added 100, a frame value of 0 gives a factor of 1.0 and -50 gives 0.5.
    return value * 1.0f/100;
  }

  //设置亮度
  private float setLum(int value){
      return value*1.0f/100;
  }

  public Paint getPaint(){
    return isStarting ? paint : null;
  }

  //初始画笔
  public void initPaint(int i){
    reset(arraySat);

    // Luminance-weighted saturation: each row is (1-s) times the red, green and blue weights, plus
    // s on the diagonal; s = 1 gives the identity and s = 0 gives gray.
    float lumSat = 1-setSaturation(values[i][0]);
    float lumSatbyRed = lumSat *  0.213f;
    float lumSatbyGreen = lumSat *  0.715f;
    float lumSatbyBule = lumSat *  .072f;
    //饱和度的矩阵
    arraySat[0] = lumSatbyRed + setSaturation(values[i][0]);//这里是饱和度
    arraySat[1] = lumSatbyGreen;
    arraySat[2] = lumSatbyBule;
    arraySat[3] = arraySat[4] = 0;

    arraySat[5] = lumSatbyRed;
    arraySat[6] = lumSatbyGreen +  setSaturation(values[i][0]);
    arraySat[7] = lumSatbyBule;
    arraySat[8] = arraySat[9] = 0;

    arraySat[10] = lumSatbyRed;
    arraySat[11] = lumSatbyGreen;
    arraySat[12] = lumSatbyBule +  setSaturation(values[i][0]);
    arraySat[13] = arraySat[14] = 0;

    arraySat[15] = arraySat[16] = arraySat[17] = 0;
    arraySat[18] = 1;
    arraySat[19] = 0;

    //亮度的矩阵
    arrayLum[0] = setLum(values[i][1]);

    arrayLum[1] = 0;
    arrayLum[2] = 0;
    arrayLum[3] = 0;
    arrayLum[4] = 0;
    arrayLum[5] = 0;

    arrayLum[6] = setLum(values[i][1]);
    arrayLum[7] = 0;
    arrayLum[8] = 0;
    arrayLum[9] = 0;
    arrayLum[10] = 0;
    arrayLum[11] = 0;
    arrayLum[12] = setLum(values[i][1]);
    arrayLum[13] = 0;
    arrayLum[14] = 0;
    arrayLum[15] = 0;
    arrayLum[16] = 0;
    arrayLum[17] = 0;
    arrayLum[18] = 1;
    arrayLum[19] = 0;

    colorMatrix.set(getArray(arraySat, arrayLum));

    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
  }

  public boolean isPlayerOver(){
    return !isStarting;
  }

  //播放下一张
  public void nextFrame(long interval){
    nextFrame(true, interval);
  }

  public void nextFrame(boolean isLoop, long interval){
    // A step is due only when strictly more than interval ms have passed since lastTime.
    if(isStarting && System.currentTimeMillis() - lastTime > interval){
      // With three frames the index goes 0, 1, 2; the next due tick then wraps to 0 when looping,
      // or ends play so that isPlayerOver returns true.
      if(currentIndex < values.length - 1){
        currentIndex++;
        initPaint(currentIndex);
      }else{
        if(isLoop){
          currentIndex = 0;
        }else{
          isStarting = false;
        }
      }
      lastTime = System.currentTimeMillis();
    }
  }

  //重置矩阵
  public void reset(float[] array){
    // Leaves the identity: all entries are zeroed, then 1 is set at indices 0, 6, 12 and 18.
    for(int i = 19; i > 0; i--){
      array[i] = 0;
    }
    array[18] = 1;
    array[12] = 1;
    array[6] = 1;
    array[0] = 1;
  }

  public void setValues(int[][] values){
    this.values = values;
    for(int i = 0;i<values.length;i++){
    	// Shifts the caller's array in place, so passing the same array again adds another 100.
    	values[i][0] +=100;
    	values[i][1] +=100;
       	}
    arraySat = new float[20];
    arrayLum = new float[20];
  }

  public void start(){
    isStarting = true;
    currentIndex = 0;
    lastTime = System.currentTimeMillis();
  }
}
