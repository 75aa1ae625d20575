/*
 * Set of lowercase char[] keys held in a chained hash table built only from arrays, answering
 * membership queries through isExist. Key characters are appended back to back in keyData, and
 * keyPos gives each entry's start. Entries get indexes 0 to used-1 in insertion order, which lets
 * matchKey derive a key's length from the next entry's start. loadTxtFile feeds each non-blank
 * line to addEntry, which skips duplicates and appends new keys to the end of their bucket's
 * chain; trim shrinks the arrays before compile serializes them, and reload swaps in arrays read
 * back from the file.
 */
package com.seldatix.queryanalyzer.dic;

import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 질의분석기에서 사용하는 사전을 표현하기 위한 클래스 해시테이블의 key를 char[]로 가진다는 점을 제외하면 '데이터'를
 * 키의 인덱스에 맞춰서 보관하는 일반 자료형 해시테이블과 크게 다르지 않다 get 함수로 데이터를 가져올 수 없기 때문에, 어떤 값이 사전
 * 데이터인지를 판단하기 위해 사용되는 클래스이다.
 * 
 */
public class ListDic extends HashDic {

	private static final long serialVersionUID = -6182103226285083379L;

	/** 키값의 시작위치를 가진 테이블 */
	private int keyPos[];

	/** 키값을 char로 모두 이어붙인 열 */
	private char keyData[];

	/** keyData 배열의 용량 */
	private int keyDataCapacity;

	/** keyData의 사용량 */
	private int keyDataUsed;

	@Override
	public String toString() {
		// Keys run together with no separator, in insertion order; before trim, the unused tail of
		// keyData is appended too.
		StringBuffer sb = new StringBuffer(1000);
		for (int i = 0; i < keyData.length; i++) {
			sb.append(keyData[i]);
		}
		return sb.toString();
	}

	/**
	 * 디폴트 용량으로 dictionary 생성
	 */
	public ListDic() {
		bucketSize = 262144;
		init();
	}

	/**
	 * 버킷 크기를 지정하여 dictionary 생성
	 * 
	 * @param bucketSize
	 */
	public ListDic(int bucketSize) {
		this.bucketSize = bucketSize;
		init();
	}

	private void init() {
		// Entry storage starts with one slot per bucket and room for an average of three
		// characters per key. Both grow as keys are added, while hashHeadPosition stays at
		// bucketSize slots.
		capacity = bucketSize;
		keyDataCapacity = capacity * 3;
		keyDataUsed = 0;
		used = 0;
		hashHeadPosition = new int[bucketSize];
		keyPos = new int[capacity];
		keyData = new char[keyDataCapacity];
		next = new int[capacity];
		// -1 marks an empty bucket; next needs no fill because each new entry's link is set when
		// the entry is added.
		for (int i = 0; i < bucketSize; i++) {
			hashHeadPosition[i] = -1;
		}
	}

	@Override
	public synchronized void reload() throws QueryAnalyzerException {
		System.out.println("[질의분석기] Reloading dictoinary (" + filepath + ")");
		ListDic dic = null;
		try {
			dic = (ListDic) HashDic.readObject(filepath);
		} catch (ClassCastException e) {
			String msg = filepath + " 사전 파일의 클래스가 호환되지 않습니다.\n";
			msg += getClass().getPackage().getName() + ".ListDic 클래스 파일이 필요한데 "
					+ filepath + " 파일은 " + e.getMessage() + " 클래스 입니다.";
			throw new QueryAnalyzerException(msg);
		}

		// Every table field is copied from the loaded object, so code holding this instance, such
		// as the getInstance cache, sees the new data. If reading fails, nothing has been assigned
		// yet and the old data stays.
		this.bucketSize = dic.bucketSize;
		this.hashHeadPosition = dic.hashHeadPosition;
		this.next = dic.next;
		this.capacity = dic.capacity;
		this.used = dic.used;
		this.keyPos = dic.keyPos;
		this.keyData = dic.keyData;
		this.keyDataCapacity = dic.keyDataCapacity;
		this.keyDataUsed = dic.keyDataUsed;
	}

	@Override
	public boolean freeMemory() {
		// reload assigns all four of these arrays again from the file.
		this.hashHeadPosition = null;
		this.keyData = null;
		this.keyPos = null;
		this.next = null;
		return true;
	}

	/** 텍스트 리소스 파일을 읽어서 키를 추출함. 트림된 string 하나당 키값을 하나씩 저장 */
	@Override
	public boolean loadTxtFile(String sourcefile) {

		this.addSource(sourcefile);
		BufferedReader br = null;
		try {
			// No charset is given, so the file is decoded with the platform default.
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					sourcefile)));
			String line = null;
			while ((line = br.readLine()) != null) {
				// Blank lines are skipped, and a line like '  Seoul ' becomes the key 'seoul'.
				line = line.trim();
				if (line.equals(""))
					continue;
				addEntry(line.trim().toLowerCase().toCharArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("파일 등록시 문제가 발생했습니다. : " + sourcefile);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	private void addEntry(char key[]) {
		int previousLink;
		int currentLink;
		int hashValue;

		hashValue = bitwisehash(key);
		previousLink = -1;
		currentLink = hashHeadPosition[hashValue];
		// The loop walks the bucket's chain until a stored key matches or the chain ends, and
		// previousLink keeps the tail for appending.
		while ((currentLink != -1) && (!matchKey(key, currentLink))) {
			previousLink = currentLink;
			currentLink = next[currentLink];
		}
		// A key is stored only when it is not found, so duplicate lines add nothing.
		if (currentLink == -1) {
			// store must follow getNextBucket directly: the new index is used - 1 and its
			// characters go at the end of keyData, which keeps matchKey's length rule true.
			currentLink = getNextBucket();
			store(currentLink, key);
			next[currentLink] = -1;
			if (previousLink == -1)
				hashHeadPosition[hashValue] = currentLink;
			else
				next[previousLink] = currentLink;
		}
	}

	private void ensureCapacity(char key[]) {
		// Example: capacity 10, 8 chars used and a 5-char key. Since 13 >= 10, capacity grows to
		// 12; that is still too small, so it becomes exactly 13.
		if ((keyDataUsed + key.length) >= keyDataCapacity) {
			keyDataCapacity = (int) (keyDataCapacity * 1.2d);
			if ((keyDataUsed + key.length) >= keyDataCapacity) {
				keyDataCapacity = keyDataUsed + key.length;
			}
			char newKeyData[] = new char[keyDataCapacity];
			System.arraycopy(keyData, 0, newKeyData, 0, keyDataUsed);
			keyData = newKeyData;
		}
	}

	private void store(int currentLink, char key[]) {
		ensureCapacity(key);
		keyPos[currentLink] = keyDataUsed;
		for (int i = 0; i < key.length; i++) {
			keyData[keyDataUsed++] = key[i];
		}
	}

	private int getNextBucket() {
		// Only the entry arrays grow and the bucket count stays fixed, so chains get longer
		// instead; for example, 262144 slots grow to 314573.
		if (used >= capacity) {
			// The added 1 lets a capacity under 5, such as a small trimmed dictionary's, grow too.
			capacity = (int) (capacity * 1.20d) + 1;
			int newKeyPos[] = new int[capacity];
			System.arraycopy(keyPos, 0, newKeyPos, 0, used);
			keyPos = newKeyPos;
			int newNext[] = new int[capacity];
			System.arraycopy(next, 0, newNext, 0, used);
			next = newNext;
		}
		return used++;
	}

	private boolean matchKey(char key[], int currentLink) {
		int pos = keyPos[currentLink];

		// keys are stored back to back, so a key ends where the next one starts
		int keyLength;
		if (currentLink == used - 1) {
			keyLength = keyDataUsed - pos;
		} else {
			keyLength = keyPos[currentLink + 1] - pos;
		}
		// Lengths are compared first, so keys that share a prefix, such as 'ab' and 'abc', don't
		// match.
		if (key.length == keyLength) {
			for (int i = 0; i < key.length; i++) {
				if (key[i] != keyData[pos + i])
					return false;
			}
		} else
			return false;
		return true;
	}

	@Override
	protected void trim() {
		// keyData is cut to exactly the used characters, so storing another key makes
		// ensureCapacity grow it again.
		if (keyDataCapacity > keyDataUsed) {
			keyDataCapacity = keyDataUsed;
			char newKeyData[] = new char[keyDataCapacity];
			System.arraycopy(keyData, 0, newKeyData, 0, keyDataCapacity);
			keyData = newKeyData;
		}
		// keyPos and next shrink to the entry count. hashHeadPosition keeps bucketSize slots
		// because bitwisehash indexes it by bucketSize.
		if (keyPos.length > used) {
			int newKeyPos[] = new int[used];
			int newNext[] = new int[used];
			System.arraycopy(keyPos, 0, newKeyPos, 0, used);
			System.arraycopy(next, 0, newNext, 0, used);
			keyPos = newKeyPos;
			next = newNext;
			capacity = used;
		}
	}

	/** 키값의 존재여부를 확인한다. */
	public synchronized boolean isExist(char key[]) {
		// Lowercasing is done in place, so the caller's array is changed; this matches the keys,
		// which loadTxtFile stores lowercased.
		for (int i = 0; i < key.length; i++) {
			key[i] = Character.toLowerCase(key[i]);
		}

		int hashValue = bitwisehash(key);
		int currentLink = hashHeadPosition[hashValue];
		int previousLink = -1;

		while ((currentLink != -1) && (!(matchKey(key, currentLink)))) {
			previousLink = currentLink;
			currentLink = next[currentLink];
		}

		// A key found past the chain head is moved to the front, so later lookups of it stop
		// sooner. Because a lookup rewrites the chain, the method is synchronized.
		if (previousLink != -1) {
			// Example: in chain 5, 9, 2 with a match at 2, next[9] takes next[2] (-1), next[2]
			// becomes 5 and the head becomes 2, giving 2, 5, 9.
			if (currentLink != -1) {
				// Move current link to start of available hashes table
				next[previousLink] = next[currentLink];
				next[currentLink] = hashHeadPosition[hashValue];
				hashHeadPosition[hashValue] = currentLink;
			}
		}

		if (currentLink == -1) {
			return false;
		}
		return true;
	}
}
