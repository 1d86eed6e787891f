/*
 * Holds a value as the sum of two short parts, the first of them random, re-split on each add or
 * init; the casts narrow to short, so values beyond its range wrap.
 */
package xyj.utils;

public class RandShort {
	private short num1;
	private short num2;
	
	public RandShort(int num){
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
	
	public short getValue(){
		return (short)(num1 + num2);
	}
	
	public void init(int num){
		if(num < 10){
			num1 = (short)-GameUtils.getRnd(1, 10);
			num2 = (short)(num - num1);
		} else {
			num1 = (short)(GameUtils.getRnd(2, num-2));
			num2 = (short)(num - num1);
		}
	}
	
}
