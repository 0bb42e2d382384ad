/*
 * Tracks recent failed digest logins per username to throttle attempts. addUser stamps a first
 * failure only when the user has no entry, and checkUser runs before each attempt. checkUser fills
 * up to three timestamp slots and refuses a fourth attempt that falls within 180 seconds of the
 * third, while removeUser drops the record after a success. The methods are synchronized, so the
 * slot updates on a shared cached object happen one at a time.
 */
package com.samsung.dpd.sirius.http.authentication;

import java.util.Date;
import java.util.UUID;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class LoginAttemptsManager {
	private final Cache statistics;

	private static class UserStatistics {
		private Date time1;
		private Date time2;
		private Date time3;

		public Date getTime1() {
			return time1 != null ? (Date) time1.clone() : null;
		}

		public void setTime1(Date time1) {
			this.time1 = time1 != null ? (Date) time1.clone() : null;
		}

		public Date getTime2() {
			return time2 != null ? (Date) time2.clone() : null;
		}

		public void setTime2(Date time2) {
			this.time2 = time2 != null ? (Date) time2.clone() : null;
		}

		public Date getTime3() {
			return time3 != null ? (Date) time3.clone() : null;
		}

		public void setTime3(Date time3) {
			this.time3 = time3 != null ? (Date) time3.clone() : null;
		}
	}


	public LoginAttemptsManager(CacheManager cacheManager) {
		String uuid = UUID.randomUUID().toString();
		// The cache is eternal, so Ehcache ignores the 1-second live and idle values; entries stay
		// until removeUser or eviction beyond 1000 entries.
		Cache cache = new Cache(uuid, 1000, false, true, 1, 1);
		cacheManager.addCache(cache);
		this.statistics = cache;
	}

	public synchronized void addUser(String username) {
		if (!statistics.isKeyInCache(username)) {
			// check if this Cache has element with key == username here,
			// in order to keep timeToLive, timeToIdle from the first Element
			UserStatistics stats = new UserStatistics();
			stats.setTime1(new Date());
			statistics.put(new Element(username, stats));
		}
	}

	public synchronized boolean checkUser(String username) {
		Element newElement = statistics.get(username);

		// A user with no recorded failure is always allowed, and nothing is stored for them.
		if (newElement == null)
			return true;

		UserStatistics userStatistics = (UserStatistics) newElement.getObjectValue();

		Date currentTime = new Date();

		if (userStatistics.getTime1() == null)
			userStatistics.setTime1(currentTime);
		else if (userStatistics.getTime2() == null) {
			// 180000 ms is the three-minute window named on the lockout page; an attempt after it
			// restarts the sequence from one stamp.
			if (currentTime.getTime() - userStatistics.getTime1().getTime() > 180000) {
				userStatistics.setTime1(currentTime);
			} else
				userStatistics.setTime2(currentTime);
		} else if (userStatistics.getTime3() == null) {
			if (currentTime.getTime() - userStatistics.getTime2().getTime() > 180000) {
				userStatistics.setTime1(currentTime);
				userStatistics.setTime2(null);
			} else if (currentTime.getTime() - userStatistics.getTime1().getTime() > 180000) {
				userStatistics.setTime1(userStatistics.getTime2());
				userStatistics.setTime2(null);
			} else
				userStatistics.setTime3(currentTime);
		} else {
			// Example: a failure at 0 s, then attempts at 30 s and 60 s fill the slots, and one at
			// 90 s is refused. Each refused attempt also moves time3 forward, so repeated tries
			// keep the lock, and only a gap of more than 180 seconds resets it.
			if (currentTime.getTime() - userStatistics.getTime3().getTime() > 180000) {
				userStatistics.setTime1(currentTime);
				userStatistics.setTime2(null);
				userStatistics.setTime3(null);
			} else {
				userStatistics.setTime3(currentTime);
				return false;
			}
		}

		return true;
	}

	/**
	 * Called with the username after a successful digest login.
	 */
	public synchronized void removeUser(String userId) {
		statistics.remove(userId);
	}

}
