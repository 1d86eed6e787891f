/*
 * Holds an int as the sum of two parts, the first of them random; add and init re-split the value
 * around a fresh random part each time.
 */
package xyj.utils;

public class RandInt {
	private int num1;
	private int num2;
	
	public RandInt(int num){
		init(num);
	}
	
	/**
	 * 增减n
	 * @param n
	 */
	public void add(int n){
		int num = num1 + num2;
		num += n;
		
		init(num);
	}
	
	public int getValue(){
		return num1 + num2;
	}
	
	public void init(int num){
		if(num < 10){
			num1 = -GameUtils.getRnd(1, 10);
			num2 = num - num1;
		} else {
			num1 = GameUtils.getRnd(2, num-2);
			num2 = num - num1;
		}
	}
	
}
