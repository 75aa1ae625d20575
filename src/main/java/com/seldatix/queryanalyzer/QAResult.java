package com.seldatix.queryanalyzer;

/**
 * Holds one AVResult per AV that matched, in the order they were added.
 */
public class QAResult {
	private int resultCount = 0;
	private AVResult avResults[];
	private String remainQuery;

	/**
	 * 기본 생성자
	 * avResults 의 초기 크기를 QAProps.MAX_AV_NUM 으로 설정함
	 */
	public QAResult() {
		avResults = new AVResult[QAProps.MAX_AV_NUM];
		remainQuery = "";
	}

	/**
	 * QueryAnalyzerResult 에 추출한 Object를 넣기 위해 사용됨
	 * 배열이 가득 차면 기존 Object 가 저장된 배열 크기를  2배로 증가시킴
	 * @param avResult
	 */
	public void addAVResult(AVResult avResult) {
		// When full, the capacity doubles. For example, the 21st add grows the array from 20 to
		// 40.
		if (avResults.length <= resultCount) {
			AVResult temp[] = new AVResult[avResults.length * 2];
			int j = avResults.length;
			for (int i = 0; i < j; i++) temp[i] = avResults[i];
			avResults = temp;
		}
		avResults[resultCount++] = avResult;
	}

	/**
	 * 목적어나 속성어를 추출하고 남은 검색어를 설정한다.
	 * @param rq
	 */
	public void setRemainQuery(String rq) {
		remainQuery = rq;
	}

	public String getRemainQuery() {
		return remainQuery;
	}

	/**
	 * 추출한 검색어 리스트의 개수를 얻어온다.
	 * @return
	 */
	public int getResultCount() {
		return resultCount;
	}

	/**
	 * 추출한 검색어 리스트 중 index번째에 위치한 검색어를 얻어온다.
	 *
	 * @param index
	 * @return
	 */
	public AVResult getResult(int index) {
		// Keep index below getResultCount(). Unused slots up to the capacity return null, and
		// anything beyond them throws ArrayIndexOutOfBoundsException.
		return avResults[index];
	}
}
