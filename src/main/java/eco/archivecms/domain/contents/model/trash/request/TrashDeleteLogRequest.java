/*
 * An immutable record of type, code and title. It is built from an authority detail, from an item
 * set trash request, or field by field through a hand-written builder. Each factory takes its type
 * code from TrashLogType.
 */
package eco.archivecms.domain.contents.model.trash.request;

import eco.archivecms.domain.contents.model.authority.vo.AuthorityDetailVo;
import eco.archivecms.domain.contents.type.TrashLogType;
import eco.archivecms.global.exception.BusinessException;

/**
 * 아이템 세트와 전거의 삭제 로그를 통합하여 처리하는 공통 DTO
 */
public record TrashDeleteLogRequest(
        String type,
        String code,
        String title
) {

    // 전거 삭제 로그 생성
    public static TrashDeleteLogRequest of(AuthorityDetailVo vo) {
        // A null source throws a BusinessException instead of producing a record of nulls.
        if (vo == null) {
            throw new BusinessException("전거 데이터가 없습니다.");
        }

        final String type = TrashLogType.TYPE_AUTHORITY.getCode();
        // athrKey becomes the code and athrName the title.
        final String code = vo.athrKey();
        final String title = vo.athrName();

        return new TrashDeleteLogRequest(type, code, title);
    }

    // 아이템 세트 삭제 로그 생성
    public static TrashDeleteLogRequest of(ContentsItemSetTrashRequestDto dto) {
        if (dto == null) {
            throw new BusinessException("아이템 세트가 없습니다.");
        }

        final String type = TrashLogType.TYPE_SET.getCode();
        // Only itemSetCode and itemSetTitle are read; paging and sort fields are ignored, and a
        // null code or title passes through unchecked.
        final String code = dto.getItemSetCode();
        final String title = dto.getItemSetTitle();

        return new TrashDeleteLogRequest(type, code, title);
    }

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * deleteType, deleteCode and deleteTitle map to type, code and title; unset fields stay null
	 * after build.
	 */
	public static class Builder {
		private String deleteType;
		private String deleteCode;
		private String deleteTitle;

		public Builder deleteType(String deleteType) {
			this.deleteType = deleteType;
			return this;
		}

		public Builder deleteCode(String deleteCode) {
			this.deleteCode = deleteCode;
			return this;
		}

		public Builder deleteTitle(String deleteTitle) {
			this.deleteTitle = deleteTitle;
			return this;
		}

		public TrashDeleteLogRequest build() {
			return new TrashDeleteLogRequest(deleteType, deleteCode, deleteTitle);
		}
	}
}
