/*
 * Exercises the score-to-gold exchange screen against the simulated server. setUp registers the
 * phone and gives it 1234 score, and open() starts the screen with a phone number extra and waits
 * for 123 exchangeable gold, so one gold costs ten score, rounded down. exchange() sets the
 * amount, clears earlier toasts, taps and returns the toast the tap leads to. type() instead
 * commits characters through the field's input connection, the way a keyboard does. The tests
 * check the field's limits, a successful exchange, and the answers for an empty, too large,
 * unbound or too frequent request.
 */
package org.obsaza.soft.wifi.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreditsExchangeTest {
	private Phone phone;
	private String sign;
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		sign = WifiMyActivityTest.register(phone);
		phone.server.addScore(sign, 1234);
	}

	@After
	public void tearDown() {
		phone.stop();
	}

	private Activity open(String phoneNum) throws Exception {
		screen = Phone.start(new Intent(phone.app, CreditsExchange.class).putExtra("phoneNum", phoneNum));
		// 1234 score gives 1234 / 10 = 123 gold; the 12 gold exchanged later takes 120, leaving
		// 1114.
		assertTrue(Phone.until(() -> "123".equals(text("exchange_gold_num")), 5000));
		assertEquals("1234", text("exchange_ctedits"));
		return screen;
	}

	private String text(String id) {
		// Strips the brackets that List.toString puts around the collected texts.
		return Phone.texts(Phone.byId(screen, id)).toString().replaceAll("[\\[\\]]", "");
	}

	private String exchange(String amount) throws Exception {
		((EditText) Phone.byId(screen, "exchange_gold")).setText(amount);
		Phone.run(1000);
		// Reset so the wait below sees only this tap's toast. If none comes in time, null is
		// returned.
		ShadowToast.reset();
		Phone.tap(Phone.byId(screen, "exchange"));
		Phone.until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The user types the digits on the keyboard, each at the cursor; returns the field's text. */
	private String type(String digits) {
		EditText input = (EditText) Phone.byId(screen, "exchange_gold");
		// Each character is committed at the cursor as a keyboard would, so the field's checks run
		// on every keystroke.
		android.view.inputmethod.InputConnection keyboard = input.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
		for (char c : digits.toCharArray())
			keyboard.commitText(String.valueOf(c), 1);
		return input.getText().toString();
	}

	@Test
	public void typedAmountStaysWithinTheBalanceAndTenThousand() throws Exception {
		open("");
		// 124 would exceed the 123 on offer, so the third digit is refused. The count shown then
		// drops by the typed 12, to 111.
		assertEquals("12", type("124"));
		assertEquals("111", text("exchange_gold_num"));
		phone.server.addScore(sign, 200000);
		screen = Phone.start(new Intent(phone.app, CreditsExchange.class).putExtra("phoneNum", ""));
		// 201234 score gives 20123 gold, so the balance no longer limits the field and only the
		// ten-thousand cap applies: the last zero of "10000" is refused with a toast.
		assertTrue(Phone.until(() -> "20123".equals(text("exchange_gold_num")), 5000));
		assertEquals("1000", type("10000"));
		assertEquals("每次兑换不能超过一万金币", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoreIsExchangedForGold() throws Exception {
		phone.bind(sign, "13800138000");
		open("13800138000");
		assertEquals("你已成功兑换12金币", exchange("12"));
		assertTrue(Phone.until(() -> "111".equals(text("exchange_gold_num")), 5000));
		assertEquals(12, phone.server.gold(sign));
		assertEquals(1114, phone.server.score(sign));
	}

	@Test
	public void amountChecksAndTheAnswersTheCodeHandles() throws Exception {
		open("");
		assertEquals("请输入兑换数", exchange(""));
		// 124 is over the 123 available, and the screen refuses it.
		assertEquals("兑换不了这么多", exchange("124"));
		// No phone on the page: the bind dialog, before asking the server.
		exchange("5");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.dismiss();
		// The dialog came before any request, so the score is untouched.
		assertEquals(1234, phone.server.score(sign));

		// The page thinks a phone is bound but the server has none: its answer opens the bind dialog too.
		Activity stale = open("13800138000");
		assertEquals("还没绑定手机号码", exchange("5"));
		// This dialog is a new one, opened by the server's answer rather than the page's own
		// check.
		assertTrue(ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// Two exchanges in a row: the second is asked to wait.
		phone.bind(sign, "13800138000");
		// Binding happens only on the server, and the wait lets it settle before the first
		// exchange.
		Phone.run(1500);
		assertEquals("你已成功兑换1金币", exchange("1"));
		Phone.run(1500);
		// The second exchange follows the first within seconds and is refused, so only one gold is
		// added.
		assertEquals("您刚兑换了积分,请稍候再来", exchange("1"));
		assertEquals(1, phone.server.gold(sign));
		assertTrue(stale == screen);
	}
}
