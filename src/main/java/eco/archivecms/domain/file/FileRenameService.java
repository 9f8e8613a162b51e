package eco.archivecms.domain.file;

import eco.archivecms.domain.file.model.Metadata;
import eco.archivecms.domain.file.model.RenameResultDto;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class FileRenameService {

	private final FileUploadMapper fileUploadMapper;

	// Controller에서 사용하는 location 키워드를 한국어 키워드로 변환
	private static final Map<String, String> LOCATION_KEYWORD_MAP = new HashMap<String, String>() {{
		put("4", "과학도서관");
		put("6", "가재울도서관");
		put("5", "영어도서관");
		put("1", "미술도서관");
		put("3", "천문대도서관");
		put("2", "음악도서관");
		put("7", "정보도서관");
	}};

	// Controller에서 사용할 메인 메서드
	@Transactional(rollbackFor = Exception.class)
	public RenameResultDto renameFiles(String path, String locationKeyword) throws Exception {

		File typeFolder = new File(path);
		Map<String, String> mapping;

		// 영어도서관만 엑셀에서 매핑 로드, 나머지는 DB에서 매핑 로드
		if ("5".equals(locationKeyword)) {
			mapping = ExcelMappingLoader.load(new File(typeFolder, "content_mapping.xlsx"));
			System.out.println("📄 영어도서관: 엑셀에서 매핑 로드");
		} else {
			String koreanKeyword = convertLocationKeyword(locationKeyword);
			mapping = loadMappingFromDatabase(koreanKeyword);
			System.out.println("💾 " + koreanKeyword + ": DB에서 매핑 로드");
		}

		// This assumes archive item codes are unique. If two temp ids share a code, the later one
		// wins and the other's folder cannot be found during copy or rollback.
		Map<String, String> reverseMapping = buildReverseMapping(mapping);

		// 전체 temp_id 목록
		Set<String> tempIds = mapping.keySet();

		// ✅ 엑셀에 매핑되지 않은 피스 폴더 확인
		File thumbnailDir = new File(typeFolder, "thumbnail");
		File pieceDir = new File(typeFolder, "piece");
		List<String> pieceFoldersNotInExcel = new ArrayList<>();

		Set<String> tempIdSet = new HashSet<>(tempIds);
		// Throws NullPointerException when piece/ is missing, before any rename happens.
		for (File f : Objects.requireNonNull(pieceDir.listFiles(File::isDirectory))) {
			if (!tempIdSet.contains(f.getName())) {
				pieceFoldersNotInExcel.add(f.getName());
			}
		}

		// Filled by each rename as it happens, so the catch below also restores the files renamed
		// before a failing move.
		List<Metadata> case1 = new ArrayList<>();
		List<Metadata> case2 = new ArrayList<>();

		File thumbMetaFile = null;
		File pieceMetaFile = null;
		String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		boolean allCopied = true;

		try {
			// 파일명 -> UUID 기반 변환
			performRename(thumbnailDir, pieceDir, mapping, case1, case2);

			// 2. DB 먼저 저장 (성공 기준)
			for (Metadata m : case1) {
				int updated = fileUploadMapper.updateThumbnailData(DtoConverter.toCase1Dto(m));
				// A zero row count throws a RuntimeException. The catch restores file names and
				// rethrows, so the DB writes roll back (as for any exception, checked or not).
				if (updated == 0) throw new RuntimeException("대표이미지 update 실패: " + m.archiveItemCode);
			}

			for (Metadata m : case2) {
				int inserted = fileUploadMapper.insertPieceData(DtoConverter.toCase2Dto(m));
				if (inserted == 0) throw new RuntimeException("첨부파일 insert 실패: " + m.archiveItemCode);
			}

			// 3. DB 성공했을 때만 CSV 출력
			if (!case1.isEmpty()) {
				thumbMetaFile = new File(typeFolder, "thumbnail_" + timestamp + ".csv");
				MetadataWriter.writeCsv(thumbMetaFile, case1);
			}
			if (!case2.isEmpty()) {
				pieceMetaFile = new File(typeFolder, "piece_" + timestamp + ".csv");
				MetadataWriter.writeCsv(pieceMetaFile, case2);
			}

			// 4. 복사
			File flatDir = new File(typeFolder, "piece_all");
			if (!flatDir.exists()) flatDir.mkdirs();

			List<File> sourceFiles = new ArrayList<>();
			List<File> copiedFiles = new ArrayList<>();

			// The first missing or failing file stops the copy loop. Earlier copies stay in
			// piece_all, and the method returns normally with a warning result.
			for (Metadata m : case2) {
				String tempNo = reverseMapping.get(m.archiveItemCode);
				if (tempNo == null || m.saveUuid == null || m.fileExt == null) {
					continue; // 데이터가 불완전하면 넘어감
				}

				File subDir = new File(pieceDir, tempNo);
				File sourceFile = new File(subDir, m.saveUuid + "." + m.fileExt);
				File targetFile = new File(flatDir, m.saveUuid + "." + m.fileExt);

				if (!sourceFile.exists()) {
					System.err.println("❌ 파일 없음: " + sourceFile.getAbsolutePath());
					allCopied = false;
					break; // ✅ 하나라도 실패하면 중단
				}

				try {
					Files.copy(sourceFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
					sourceFiles.add(sourceFile);     // ✅ 성공한 경우에만 저장
					copiedFiles.add(targetFile);
				} catch (IOException ex) {
					System.err.printf("❌ 파일 복사 실패: %s → %s%n", sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
					ex.printStackTrace();
					allCopied = false;
					break;
				}
			}

		} catch (Exception e) {
			System.err.println("🚨 DB 저장 중 오류 발생: " + e.getMessage());
			e.printStackTrace();

			System.err.println("⏪ 파일명 원복 시도 중...");

			// 1. 대표이미지 원복
			for (Metadata m : case1) {
				if (m.fileOriginalName == null || m.saveUuid == null || m.fileExt == null) continue;

				File renamed = new File(thumbnailDir, m.saveUuid + "." + m.fileExt);
				// The restored name is fileOriginalName plus the extension, so it matches the
				// upload only when fileOriginalName excludes the extension.
				File original = new File(thumbnailDir, m.fileOriginalName + "." + m.fileExt);

				System.out.printf("🔁 대표이미지 원복 시도: %s → %s%n", renamed.getAbsolutePath(), original.getAbsolutePath());
				// Rename failures are only logged, and the loop continues so that as many files as
				// possible are restored.
				if (!renamed.renameTo(original)) {
					System.err.printf("❌ [대표이미지] 원복 실패: %s → %s%n", renamed.getName(), original.getName());
				}
			}

			// 2. 첨부파일 원복
			for (Metadata m : case2) {
				String tempNo = reverseMapping.get(m.archiveItemCode);
				if (tempNo == null || m.fileOriginalName == null || m.saveUuid == null || m.fileExt == null) {
					System.err.printf("⚠️ tempNo를 찾을 수 없음: archiveItemCode=%s%n", m.archiveItemCode);
					continue;
				}

				File subDir = new File(pieceDir, tempNo);
				File renamed = new File(subDir, m.saveUuid + "." + m.fileExt);
				File original = new File(subDir, m.fileOriginalName + "." + m.fileExt);

				System.out.printf("🔁 첨부파일 원복 시도: %s → %s%n", renamed.getAbsolutePath(), original.getAbsolutePath());
				if (!renamed.renameTo(original)) {
					System.err.printf("❌ [첨부파일] 원복 실패: %s → %s%n", renamed.getName(), original.getName());
				}
			}

			// flatDir는 따로 정리하지 않음
			throw e;
		}

		// ⬇️ 결과 판단
		// 파일명 변환 성공 수 계산
		Set<String> allTempIds = new HashSet<>(tempIds);
		Set<String> processedCase1ItemCodes = case1.stream()
				.map(m -> m.archiveItemCode)
				.collect(Collectors.toSet());
		Set<String> processedCase2ItemCodes = case2.stream()
				.map(m -> m.archiveItemCode)
				.collect(Collectors.toSet());

		// 실패한 tempId 수집
		List<String> thumbnailFailures = new ArrayList<>();
		List<String> pieceFailures = new ArrayList<>();

		// Both checks compare archive item codes, not temp ids. A temp id fails when no Metadata
		// for its mapped code was produced.
		for (String tempId : allTempIds) {
			String contentKey = mapping.get(tempId);
			if (!processedCase1ItemCodes.contains(contentKey)) {
				thumbnailFailures.add(tempId);
			}
			if (!processedCase2ItemCodes.contains(contentKey)) {
				pieceFailures.add(tempId);
			}
		}

		// 오름차순 정렬
		Collections.sort(thumbnailFailures);
		Collections.sort(pieceFailures);

		// 성공/실패 판단
		boolean hasWarning = !thumbnailFailures.isEmpty() || !pieceFailures.isEmpty() || !allCopied;
		String message;

		if (!hasWarning) {
			// The thumbnail count is distinct items, while the attachment count is files. For
			// example, 3 items with 5 attachments in total give 3 and 5.
			message = String.format("✅ [대표이미지] %d건 완료, 📦 [첨부파일] %d건 완료", processedCase1ItemCodes.size(), case2.size());
		} else {
			message = "⚠️ 일부 항목 처리 실패";
		}

		// Success needs every temp id to produce a thumbnail and at least one attachment, and every
		// attachment copied to piece_all. Unmapped piece folders are reported but do not affect it.
		return new RenameResultDto(
				!hasWarning,
				message,
				processedCase1ItemCodes.size(),
				processedCase2ItemCodes.size(),
				thumbnailFailures.size(),
				pieceFailures.size(),
				pieceFoldersNotInExcel.size(),
				thumbnailFailures,
				pieceFailures,
				pieceFoldersNotInExcel
		);
	}



	// 역매핑
	private static Map<String, String> buildReverseMapping(Map<String, String> forward) {
		Map<String, String> reverse = new HashMap<>();
		for (Map.Entry<String, String> entry : forward.entrySet()) {
			reverse.put(entry.getValue(), entry.getKey());
		}
		return reverse;
	}

	// 파일명 -> UUID 기반으로 파일명 변경
	private static void performRename(File thumbnailDir, File pieceDir, Map<String, String> mapping,
			List<Metadata> case1, List<Metadata> case2) throws Exception {
		// case1 receives thumbnail metadata and case2 attachment metadata.
		FileProcessor.renameCase1FilesToUuidInPlace(thumbnailDir, mapping, case1);
		FileProcessor.renameCase2FilesToUuidInPlace(pieceDir, mapping, case2);
	}

	/**
	 * DB에서 archive_item_code 매핑 정보를 조회
	 * @param locationKeyword 한국어 location 키워드 (예: "과학도서관")
	 * @return tempNo -> archiveItemCode 매핑
	 */
	private Map<String, String> loadMappingFromDatabase(String locationKeyword) {
		List<Map<String, String>> resultList = fileUploadMapper.selectArchiveItemMapping(locationKeyword);
		Map<String, String> mapping = new HashMap<>();

		for (Map<String, String> row : resultList) {
			String tempNo = row.get("tempNo");
			String archiveItemCode = row.get("archiveItemCode");

			// temp_id -> archive_item_code 매핑 생성
			if (tempNo != null && archiveItemCode != null) {
				mapping.put(tempNo, archiveItemCode);
			}
		}

		return mapping;
	}

	/**
	 * Controller에서 사용하는 location 키워드를 한국어 키워드로 변환
	 * @param englishKeyword location 키워드 (예: "4")
	 * @return 한국어 location 키워드 (예: "과학도서관")
	 * @throws IllegalArgumentException 지원하지 않는 location 키워드인 경우
	 */
	private String convertLocationKeyword(String englishKeyword) {
		// Lower-casing leaves the numeric keys unchanged. An unknown value reports the supported
		// keys in the message.
		String koreanKeyword = LOCATION_KEYWORD_MAP.get(englishKeyword.toLowerCase());
		if (koreanKeyword == null) {
			throw new IllegalArgumentException("지원하지 않는 location 키워드입니다: " + englishKeyword
					+ " (지원 키워드: " + LOCATION_KEYWORD_MAP.keySet() + ")");
		}
		return koreanKeyword;
	}
}
