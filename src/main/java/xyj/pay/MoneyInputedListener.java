/*
 * Callback contract that receives a whole-number amount once the user has entered one.
 */
package xyj.pay;

public interface MoneyInputedListener {

	void callback(int money);

}
