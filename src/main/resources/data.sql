INSERT INTO user_role (id, role) VALUES ('role-surveyor', 'SURVEYOR'), ('role-admin', 'ADMIN') ON CONFLICT (id) DO NOTHING;
