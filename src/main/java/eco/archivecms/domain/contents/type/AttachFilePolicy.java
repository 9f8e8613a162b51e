package eco.archivecms.domain.contents.type;

/**
 * Sizes are computed in int, then widened to long. For example, 199 * 1024 * 1024 = 208,666,624
 * bytes. A factor above 2047 MB would overflow before widening.
 */
public interface AttachFilePolicy {

	/** 콘텐츠 세트별 데이터 최대 용량 - 199MB (전체 용량) */
	long MAX_TOTAL_FILE_SIZE = 199 * 1024 * 1024;

	/** 에디터 이미지 최대 용량 - 이미지 10MB */
	long EDITOR_PHOTO_MAX_FILE_SIZE = 10 * 1024 * 1024;

	/** 파일 업로드 최대 용량 - 파일 200MB */
	long ONE_MAX_FILE_SIZE = 200 * 1024 * 1024;

	/** 콘텐츠 세트별 데이터 용량 - 제한(2MB) */
	long MAX_ITEM_SET_FILE_SIZE = 2 * 1024 * 1024;

	/** 콘텐츠 세트별 데이터 최대 갯수 - 1개 */
	int MAX_ITEM_SET_FILE_COUNT = 1;

	/** 아이템 콘텐츠 썸네일 최대 용량 - 2MB */
	int ITEM_THUMBNAIL_MEGABYTE = 2;
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes.
	 */
	long MAX_ITEM_THUMBNAIL_FILE_SIZE = ITEM_THUMBNAIL_MEGABYTE * 1024 * 1024;

	/** 아이템 콘텐츠 조각별 데이터 최대 갯수 - 30개 */
	int MAX_ITEM_PIECE_FILE_COUNT = 30;
}
