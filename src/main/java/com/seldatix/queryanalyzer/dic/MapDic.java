package com.seldatix.queryanalyzer.dic;

import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Maps lowercase keys to string values. Keys and values are packed end to end in keyData and
 * valueData; entry i starts at keyPos[i] and valuePos[i] and ends where entry i+1 starts, or at
 * the used count for the last entry.
 */
public class MapDic extends HashDic {

	private static final long serialVersionUID = 1480138687384124576L;

	private int[] keyPos;
	private int[] valuePos;
	private char[] keyData, valueData;
	private int keyDataCapacity, valueDataCapacity, keyDataUsed, valueDataUsed;
	
	protected String delim;

	/**
	 * Prints the whole backing buffers, unused tail slots included: all key chars, a newline, then
	 * all value chars, with no separator between entries.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(1000);
		for (int i=0; i<keyData.length; i++) {
			sb.append(keyData[i]);
		}
		sb.append("\n");
		for (int i=0; i<valueData.length; i++) {
			sb.append(valueData[i]);
		}
		return sb.toString();
	}
	
	/**
	 * 생성자
	 */
	public MapDic() {
		bucketSize = defaultBucketSize;
		delim = "\t";
		init();
	}
	
	/**
	 * 생성자
	 * @param delim 키와 값의 구분자
	 */
	public MapDic(String delim) {
		bucketSize = defaultBucketSize;
		this.delim = delim;
		init();
	}
	
	/**
	 * 생성자
	 * @param bucketSize 버켓크기
	 */
	public MapDic(int bucketSize) {
		this.bucketSize = bucketSize;
		this.delim = "\t";
		init();
	}

	/**
	 * 생성자
	 * @param bucketSize 버켓크기
	 * @param delim 키와 값의 구분자
	 */
	public MapDic(int bucketSize, String delim) {
		this.bucketSize = bucketSize;
		this.delim = delim;
		init();
	}
	
	protected void init() {
		capacity = bucketSize;
		
		// Three chars per entry is only the starting size of both char buffers; ensureCapacity
		// grows them as entries arrive.
		keyDataCapacity = capacity * 3;
		valueDataCapacity = capacity * 3;
		
		keyDataUsed = 0;
		used = 0;

		// allocate space for data structures
		hashHeadPosition = new int[bucketSize];

		// Array containing position of key string for each entry in dictionary
		keyPos = new int[capacity];

		// Contains key string data from dictionary
		keyData = new char[keyDataCapacity];

		// Array containing position of value string for each entry in dictionary
		valuePos = new int[capacity];
		
		// Contains value string data from dictionary
		valueData = new char[valueDataCapacity];
		
		// Array containing position of next node for each node in dictionary
		// (-1 specifies end of list)
		next = new int[capacity];

		// Initialize the hash heads as empty lists
		for (int i = 0; i < bucketSize; i++)
			hashHeadPosition[i] = -1;
	}

	public synchronized void reload() throws QueryAnalyzerException {
		
		System.out.println("[질의분석기] Reloading dictoinary (" + filepath + ")");
		
		MapDic dic = null;
		try {
			dic = (MapDic)HashDic.readObject(filepath);
		} catch (ClassCastException e) {
			String msg = filepath + " 사전 파일의 클래스가 호환되지 않습니다.\n";
			msg += getClass().getPackage().getName() + ".MapDic 클래스 파일이 필요한데 " + filepath + " 파일은 " + e.getMessage() + " 클래스 입니다.";
			throw new QueryAnalyzerException(msg);
		}
		
		// Every field is swapped while holding the lock, and get is synchronized on the same
		// object, so a lookup sees either the old table or the new one, never a mix.
		bucketSize = dic.bucketSize;
		hashHeadPosition = dic.hashHeadPosition;
		next = dic.next;
		capacity = dic.capacity;
		used = dic.used;

		keyPos = dic.keyPos;
		valuePos = dic.valuePos;
		
		keyData = dic.keyData;
		valueData = dic.valueData;
		
		keyDataCapacity = dic.keyDataCapacity;
		valueDataCapacity = dic.valueDataCapacity;
		
		keyDataUsed = dic.keyDataUsed;
		valueDataUsed = dic.valueDataUsed;
		
		delim = dic.delim;
		
		sourcefiles = dic.sourcefiles;
		
	}
	
	/**
	 * After this, lookups and additions fail until reload() assigns new arrays.
	 */
	public boolean freeMemory() {
		hashHeadPosition = null;
		valueData = null;
		valuePos = null;
		keyData = null;
		keyPos = null;
		next = null;
		return true;
	}
	
	public boolean loadTxtFile(String sourcefile) {
		return loadTxtFile(sourcefile, false);
	}

	public boolean loadTxtFile(String sourcefile, boolean overwrite) {
		addSource(sourcefile);
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(sourcefile)));
			String line = null;
			while ((line = br.readLine()) != null) {
				String key = null, value = ""; 
				// Lines are trimmed and blank ones skipped. delim is a regular expression for
				// String.split. The value is the first non-empty field after the key, or "" if
				// there is none, so runs of delimiters are tolerated.
				line = line.trim();
				if (line.equals("")) {
					continue;
				}
				
				// A null delim returns false at the first non-blank line, after addSource has
				// already registered the file.
				if (delim == null) {
					return false;
				}
				
				
				String[] kv = line.split(delim);
				key = kv[0];
				for (int i=1; i<kv.length; i++) {
					if (kv[i] != null && kv[i].length() > 0) {
						value = kv[i];
						break;
					}
				}
				// Without overwrite, a line whose value equals the stored one is skipped; a
				// different value is still added and takes over the key. get lowercases its
				// argument, so the check uses the same key form that addEntry stores.
				if (!overwrite) {
					String tempValue = get(key.toCharArray());
					if (value.equals(tempValue)) {
						continue;
					}
				}
				addEntry(key.toLowerCase().toCharArray(), value.toCharArray());
			}
			return true;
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
	}

	/**
	 * Adds a new key-value pair to the hash table.
	 */
	protected void addEntry(char[] key, char[] value) {

		// prev ends as the last node whose key differs. Nodes with the same key are unlinked on
		// the way, and the new entry is linked right after prev, or becomes the head if there is
		// none. The old entries' chars stay in keyData and valueData, and their indexes stay
		// counted in used.
		int prev = -1;

		// get position in hash table using hash function
		int hashValue = bitwisehash(key);

		int currentLink = hashHeadPosition[hashValue];
		// walk to the end of the linked list,
		// remembering the last entry whose key differs
		while (currentLink != -1) {
			if (matchKey(key, currentLink)) {
				if (prev == -1)
					hashHeadPosition[hashValue] = next[currentLink];
				else
					next[prev] = next[currentLink];
				currentLink = next[currentLink];
			} else {
				prev = currentLink;
				currentLink = next[currentLink];
			}
		}

		// end of the list reached, so add a new entry
		if (currentLink == -1) {
			// store must follow getNextBucket directly: index i's data has to begin where index
			// i-1's ends, because matchKey and getValue derive lengths from that.
			currentLink = getNextBucket();
			store(currentLink, key, value);
			
			next[currentLink] = -1;
			if (prev == -1)
				hashHeadPosition[hashValue] = currentLink;
			else
				next[prev] = currentLink;
		}

	}

	private void ensureCapacity(char[] key, char[] value) {
		// Grows by 20%, or to exactly the needed size if that is still too small. E.g. capacity
		// 30, 28 used, 5-char key: 30*1.2 = 36, which holds 33. The test is >=, so a write that
		// would exactly fill the array also grows it.
		if (keyDataUsed + key.length >= keyDataCapacity) {
			keyDataCapacity = (int)(keyDataCapacity * 1.2d);
			if (keyDataUsed + key.length >= keyDataCapacity) {
				keyDataCapacity = keyDataUsed + key.length;
			}
			char[] kd = new char[keyDataCapacity];
			
			System.arraycopy(keyData, 0, kd, 0, keyDataUsed);
			keyData = kd;
		}
		if (valueDataUsed + value.length >= valueDataCapacity) {
			valueDataCapacity = (int)(valueDataCapacity * 1.2d);
			if (valueDataUsed + value.length >= valueDataCapacity) {
				valueDataCapacity = valueDataUsed + value.length;
			}
			char[] vd = new char[valueDataCapacity];
			System.arraycopy(valueData, 0, vd, 0, valueDataUsed);
			valueData = vd;
		}
	}
	
	private void store(int currentLink, char[] key, char[] value) {
		ensureCapacity(key, value);
		
		keyPos[currentLink] = keyDataUsed;
		valuePos[currentLink] = valueDataUsed;

		for (int i = 0; i < key.length; i++) {
			keyData[keyDataUsed] = key[i];
			keyDataUsed++;
		}
		
		for (int i = 0; i < value.length; i++) {
			valueData[valueDataUsed] = value[i];
			valueDataUsed++;
		}
	}
	
	private int getNextBucket() {
		if (used >= capacity) {
			// Only the per-entry arrays grow, e.g. 100 becomes 121; the added 1 lets a capacity
			// under 5, such as a small trimmed dictionary's, grow too. hashHeadPosition keeps
			// bucketSize slots, so chains get longer as entries outnumber buckets.
			capacity = (int)(capacity * 1.2d) + 1;
			int[] kp = new int[capacity];
			System.arraycopy(keyPos, 0, kp, 0, used);
			keyPos = kp;

			int[] n = new int[capacity];
			System.arraycopy(next, 0, n, 0, used);
			next = n;

			int[] vp = new int[capacity];
			System.arraycopy(valuePos, 0, vp, 0, used);
			valuePos = vp;
		}
		return used++;
	}
	
	/**
	 * Checks whether the key stored at currentLink matches the given key
	 */
	private boolean matchKey(char[] key, int currentLink) {
		int pos = keyPos[currentLink];

		int keyLength;

		// Length follows index order, not chain order. E.g. keyPos {0,3,7} with keyDataUsed 9:
		// entry 1 has 4 chars and entry 2 has 2.
		if (currentLink == used - 1)
			keyLength = keyDataUsed - pos;
		else
			keyLength = keyPos[currentLink + 1] - pos;

		if (key.length == keyLength) {
			for (int i = 0; i < key.length; i++) {
				if (key[i] != keyData[pos + i])
					return false;
			}
			return true;
		} else
			return false;
	}

	private String getValue(int currentLink) {
		int pos = valuePos[currentLink];
		int valueLength = 0;
		if (currentLink == used - 1)
			valueLength = valueDataUsed - pos;
		else 
			valueLength = valuePos[currentLink + 1] - pos;
		
		return new String(valueData, pos, valueLength);
	}

	/**
	 * Shrinks the internal arrays to the size actually used.
	 */
	public void trim() {
		
		// Shrinks every array to exactly what is used, so the next addition must reallocate.
		// hashHeadPosition stays at bucketSize.
		if (keyDataCapacity > keyDataUsed) {
			keyDataCapacity = keyDataUsed;
			char[] kd = new char[keyDataCapacity];
			System.arraycopy(keyData, 0, kd, 0, keyDataCapacity);
			keyData = kd;
		}
		
		if (valueDataCapacity > valueDataUsed) {
			valueDataCapacity = valueDataUsed;
			char[] vd = new char[valueDataCapacity];
			System.arraycopy(valueData, 0, vd, 0, valueDataCapacity);
			valueData = vd;
		}
		
		if (keyPos.length > used) {
			int[] kp = new int[used];
			int[] vp = new int[used];
			int[] nl = new int[used];
			System.arraycopy(keyPos, 0, kp, 0, used);
			System.arraycopy(valuePos, 0, vp, 0, used);
			System.arraycopy(next, 0, nl, 0, used);
			keyPos = kp;
			valuePos = vp;
			next = nl;

			capacity = used;
		}
	}

	public synchronized String get(char[] key) {

		// Lowercases the caller's array in place. Callers that need the original case must pass a
		// copy.
		for (int i = 0; i < key.length; i++) {
			key[i] = Character.toLowerCase(key[i]);
		}

		// get position in hash table from hash value
		int hashValue = bitwisehash(key);

		// cycle through the current values (linked list)
		// until we find a matching key
		int currentLink = hashHeadPosition[hashValue];
		int prevLink = -1;
		while (currentLink != -1) {
			if (matchKey(key, currentLink)) {
				break;
			}else {
				prevLink = currentLink;
				currentLink = next[currentLink];
			}
		}
		
		// Moving a hit to the head of its chain leaves matchKey and getValue correct, since they
		// use only entry indexes. A lookup therefore writes to the table and must hold the same
		// lock as reload.
		if (prevLink != -1 && currentLink != -1) {
			// Find and switch.. 
			// pull to head of link. 
			// 참조 링크의 헤드로 둔다. 
			next[prevLink] = next[currentLink];
			next[currentLink] = hashHeadPosition[hashValue];
			hashHeadPosition[hashValue] = currentLink;
		}

		if (currentLink == -1)
			return null;
		else
			return getValue(currentLink);
	}
}
